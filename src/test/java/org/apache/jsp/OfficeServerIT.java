/*
 * Drives OfficeServer.jsp over HTTP the way the office control does. Each post sends an
 * iMsgServer2000 packet of named fields and an optional file body, and the reply is read back into
 * a packet whose STATUS, error message and body are checked. signIn runs once before the tests, so
 * every test posts as one signed-in user and shares the records and templates the server keeps.
 */
package org.apache.jsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DBstep.iMsgServer2000;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

// the page's jobs, posted to the server that the pom starts as `mvn jetty:run` does, on port it.port
public class OfficeServerIT
{
   private static final String SERVER = "http://localhost:" + System.getProperty("it.port") + "/";
   /**
    * Just the name=value part of the session cookie, set by signIn and sent by every post.
    */
   private static String cookie;

   @BeforeClass
   public static void signIn() throws Exception
   {
      HttpURLConnection connection = open("login.jsp?YGID=1&YGXM=tester&BMMC=it", null);
      assertEquals(200, connection.getResponseCode());
      // The text before the first ';' drops attributes such as Path, so it can go back as a Cookie
      // header.
      cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
   }

   private static HttpURLConnection open(String path, String cookie) throws Exception
   {
      HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
      // Redirects are not followed, so the 302 to logout.jsp stays visible to the test.
      connection.setInstanceFollowRedirects(false);
      if (cookie != null)
      {
         connection.setRequestProperty("Cookie", cookie);
      }
      return connection;
   }

   // posts a packet of these NAME, VALUE pairs and body, and reads the answer packet
   static iMsgServer2000 post(String query, byte[] body, String... fields) throws Exception
   {
      iMsgServer2000 packet = new iMsgServer2000();
      // fields come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
      for (int i = 0; i < fields.length; i += 2)
      {
         packet.SetMsgByName(fields[i], fields[i + 1]);
      }
      packet.MsgFileBody(body);
      HttpURLConnection connection = open("OfficeServer.jsp" + query, cookie);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      // setDoOutput makes HttpURLConnection send a POST, and the reply is awaited only when answer
      // reads it.
      connection.getOutputStream().write(packet.MsgVariant());
      return answer(connection);
   }

   private static iMsgServer2000 answer(HttpURLConnection connection) throws Exception
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // getInputStream throws for a status of 400 or above, so only replies below that reach
      // packet parsing.
      InputStream in = connection.getInputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; )
      {
         bytes.write(buffer, 0, n);
      }
      iMsgServer2000 packet = new iMsgServer2000();
      packet.MsgVariant(bytes.toByteArray());
      return packet;
   }

   @Test
   public void savesAndOpensDocuments() throws Exception
   {
      iMsgServer2000 saved = post("", "第一版".getBytes("GBK"), "DBSTEP", "DBSTEP", "OPTION", "SAVEFILE", "RECORDID", "doc1", "FILENAME", "a.doc", "FILETYPE", ".doc");
      assertEquals("", saved.MsgError());
      assertEquals("保存成功!", saved.GetMsgByName("STATUS"));
      iMsgServer2000 opened = post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADFILE", "RECORDID", "doc1");
      assertEquals("打开成功!", opened.GetMsgByName("STATUS"));
      assertArrayEquals("第一版".getBytes("GBK"), opened.MsgFileBody());

      // Saving the same RECORDID again must replace the body, since the next open returns only the
      // new bytes.
      post("", "second".getBytes("GBK"), "DBSTEP", "DBSTEP", "OPTION", "SAVEFILE", "RECORDID", "doc1", "FILENAME", "a.doc", "FILETYPE", ".doc");
      assertArrayEquals("second".getBytes("GBK"), post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADFILE", "RECORDID", "doc1").MsgFileBody());
      assertEquals("打开失败!", post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADFILE", "RECORDID", "none").MsgError());

      // users who save and open their documents at the same time each get their own back
      ExecutorService users = Executors.newFixedThreadPool(8);
      List<Future<byte[]>> opens = new ArrayList<>();
      // Each task has its own RECORDID, user0 to user15, and saves before it opens, so a wrong
      // body can only come from requests mixing.
      for (int i = 0; i < 16; i++)
      {
         String record = "user" + i;
         opens.add(users.submit(() -> {
            post("", record.getBytes("GBK"), "DBSTEP", "DBSTEP", "OPTION", "SAVEFILE", "RECORDID", record, "FILENAME", "a.doc", "FILETYPE", ".doc");
            return post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADFILE", "RECORDID", record).MsgFileBody();
         }));
      }
      for (int i = 0; i < 16; i++)
      {
         // get rethrows a task's failure wrapped in ExecutionException, which fails the test.
         assertArrayEquals(("user" + i).getBytes("GBK"), opens.get(i).get());
      }
      users.shutdown();
   }

   @Test
   public void savesAndOpensTemplates() throws Exception
   {
      iMsgServer2000 saved = post("", "模板".getBytes("GBK"), "DBSTEP", "DBSTEP", "OPTION", "SAVETEMPLATE", "TEMPLATE", "tpl1", "FILENAME", "t.doc");
      assertEquals("保存模板成功!", saved.GetMsgByName("STATUS"));
      iMsgServer2000 opened = post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADTEMPLATE", "TEMPLATE", "tpl1");
      assertEquals("打开模板成功!", opened.GetMsgByName("STATUS"));
      assertArrayEquals("模板".getBytes("GBK"), opened.MsgFileBody());
      assertEquals("打开模板失败!", post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADTEMPLATE", "TEMPLATE", "none").MsgError());
   }

   @Test
   public void insertsTemplateFilesFromTheUploadFolderAlone() throws Exception
   {
      Path file = Paths.get("src/main/webapp/oa/upload/receive/it-template.doc");
      Files.createDirectories(file.getParent());
      Files.write(file, "模板文件".getBytes("GBK"));
      try
      {
         // COMMAND=INSERTFILE makes LOADTEMPLATE read TEMPLATE as a file name in the upload
         // folder. The test writes that file relative to its own working directory.
         iMsgServer2000 inserted = post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADTEMPLATE", "COMMAND", "INSERTFILE", "TEMPLATE", "it-template.doc");
         assertEquals("打开模板成功!", inserted.GetMsgByName("STATUS"));
         assertArrayEquals("模板文件".getBytes("GBK"), inserted.MsgFileBody());
         // A name that climbs out of that folder with ../ must be refused, not answered with the
         // file.
         assertEquals("打开模板失败!", post("", null, "DBSTEP", "DBSTEP", "OPTION", "LOADTEMPLATE", "COMMAND", "INSERTFILE", "TEMPLATE", "../../../WEB-INF/web.xml").MsgError());
      }
      finally
      {
         // Runs even when an assert fails, so the next run starts without the file.
         Files.delete(file);
      }
   }

   @Test
   public void exportsAndImportsText() throws Exception
   {
      // EXPORTTEXT stores CONTENT under RECORDID; INPORTTEXT returns it after header lines giving
      // the record id and the file name.
      assertEquals("导出成功!", post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "EXPORTTEXT", "RECORDID", "text1", "CONTENT", "第一行\n第二行").GetMsgByName("STATUS"));
      iMsgServer2000 imported = post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "INPORTTEXT", "RECORDID", "text1", "FILENAME", "a.doc");
      assertEquals("导入成功!", imported.GetMsgByName("STATUS"));
      assertEquals("本文的纪录号：text1\n本文的文件名：a.doc\n第一行\n第二行", imported.GetMsgByName("CONTENT"));
      post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "EXPORTTEXT", "RECORDID", "text1", "CONTENT", "新的");
      // Without FILENAME the file-name line ends right after its colon. The second export replaced
      // the first text, so CONTENT ends with the colon, a newline and 新的.
      assertTrue(post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "INPORTTEXT", "RECORDID", "text1").GetMsgByName("CONTENT").endsWith("：\n新的"));
   }

   @Test
   public void fillsTheWordTable() throws Exception
   {
      iMsgServer2000 table = post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "WORDTABLE");
      assertEquals("3", table.GetMsgByName("COLUMNS"));
      assertEquals("8", table.GetMsgByName("CELLS"));
      assertTrue(table.GetMsgByName("WORDCONTENT").startsWith("内容11;内容12;"));
      assertTrue(table.GetMsgByName("WORDCONTENT").endsWith("内容37;内容38;"));
      // Entries run from 内容11; to 内容38;, with the first digit 1 to 3 and the second 1 to 8, so 24
      // entries of five characters make 120.
      assertEquals(24 * 5, table.GetMsgByName("WORDCONTENT").length());
      assertEquals("增加和填充成功成功!", table.GetMsgByName("STATUS"));
      assertEquals("客户端Web发送数据包命令没有合适的处理函数![NOPE]", post("", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "NOPE").MsgError());
   }

   @Test
   public void refusesWhatItCannotHandle() throws Exception
   {
      // A GET must get an error packet back with a status below 400, so answer can read it.
      assertEquals("请使用Post方法", answer(open("OfficeServer.jsp", cookie)).MsgError());
      assertEquals("客户端发送数据包错误!", post("", null, "OPTION", "LOADFILE").MsgError());
      HttpURLConnection anonymous = open("OfficeServer.jsp", null);
      assertEquals(302, anonymous.getResponseCode());
      assertTrue(anonymous.getHeaderField("Location").endsWith("/logout.jsp"));
   }

   @Test
   public void answersWithinABar() throws Exception
   {
      // A second_barid in the query string leaves the WORDTABLE answer at three columns.
      assertEquals("3", post("?second_barid=5", null, "DBSTEP", "DBSTEP", "OPTION", "SENDMESSAGE", "COMMAND", "WORDTABLE").GetMsgByName("COLUMNS"));
   }
}
