// Stand-in for the packet library that ships with the browser's office-document control, which no registry serves.
// Written from the page's calls. A packet, the same both ways, text in GBK:
// line 1 the fields as NAME=VALUE joined by '&', names and values URL-encoded, CRLF;
// line 2 the error message, URL-encoded, empty when there is none, CRLF; then the file body's raw bytes to the end.
package DBstep;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class iMsgServer2000
{
   private static final String CHARSET = "GBK";

   private LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
   private String error = "";
   private byte[] fileBody = null;
   private int fileSize = 0;

   // reads a packet; null or empty gives no fields, no error and no body
   public void MsgVariant(byte[] packet) throws Exception
   {
      this.fields.clear();
      this.error = "";
      MsgFileClear();
      if (packet == null || packet.length == 0)
      {
         return;
      }
      int fieldsEnd = lineEnd(packet, 0);
      int errorEnd = lineEnd(packet, fieldsEnd + 2);
      for (String field : new String(packet, 0, fieldsEnd, CHARSET).split("&"))
      {
         int equals = field.indexOf('=');
         if (equals > 0)
         {
            this.fields.put(URLDecoder.decode(field.substring(0, equals), CHARSET), URLDecoder.decode(field.substring(equals + 1), CHARSET));
         }
      }
      if (fieldsEnd < packet.length)
      {
         this.error = URLDecoder.decode(new String(packet, fieldsEnd + 2, errorEnd - fieldsEnd - 2, CHARSET), CHARSET);
      }
      if (errorEnd + 2 < packet.length)
      {
         MsgFileBody(Arrays.copyOfRange(packet, errorEnd + 2, packet.length));
         MsgFileSize(this.fileBody.length);
      }
   }

   // writes the packet
   public byte[] MsgVariant() throws Exception
   {
      StringBuilder localBuilder = new StringBuilder();
      for (Map.Entry<String, String> localEntry : this.fields.entrySet())
      {
         if (localBuilder.length() > 0)
         {
            localBuilder.append('&');
         }
         localBuilder.append(URLEncoder.encode(localEntry.getKey(), CHARSET)).append('=').append(URLEncoder.encode(localEntry.getValue(), CHARSET));
      }
      localBuilder.append("\r\n").append(URLEncoder.encode(this.error, CHARSET)).append("\r\n");
      ByteArrayOutputStream localStream = new ByteArrayOutputStream();
      localStream.write(localBuilder.toString().getBytes(CHARSET));
      if (this.fileBody != null)
      {
         localStream.write(this.fileBody);
      }
      return localStream.toByteArray();
   }

   // where the line that starts at from ends: its CRLF, or the packet's end
   private static int lineEnd(byte[] packet, int from)
   {
      for (int i = from; i + 1 < packet.length; i++)
      {
         if (packet[i] == '\r' && packet[i + 1] == '\n')
         {
            return i;
         }
      }
      return Math.max(from, packet.length);
   }

   public String GetMsgByName(String name)
   {
      String value = this.fields.get(name);
      return value == null ? "" : value;
   }

   public void SetMsgByName(String name, String value)
   {
      this.fields.put(name, value);
   }

   public void MsgTextClear()
   {
      this.fields.clear();
   }

   public void MsgError(String error)
   {
      this.error = error;
   }

   public String MsgError()
   {
      return this.error;
   }

   public void MsgFileBody(byte[] body)
   {
      this.fileBody = body;
   }

   public byte[] MsgFileBody()
   {
      return this.fileBody;
   }

   public void MsgFileSize(int size)
   {
      this.fileSize = size;
   }

   public int MsgFileSize()
   {
      return this.fileSize;
   }

   public void MsgFileClear()
   {
      this.fileBody = null;
      this.fileSize = 0;
   }

   // reads that file into body and size; false when it can't
   public boolean MsgFileLoad(String path)
   {
      try
      {
         MsgFileBody(Files.readAllBytes(new File(path).toPath()));
         MsgFileSize(this.fileBody.length);
         return true;
      }
      catch (Exception localException)
      {
         System.out.println(localException.toString());
      }
      return false;
   }
}
