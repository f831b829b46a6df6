/*
 * Serves a document-editing client that posts binary message packages and gets one package back as
 * the response body. The request must come from a session user with a non-zero YGID; any other
 * request is redirected to the logout page. For such a user the page first resolves a bar from a
 * request parameter or the session. It then resets its per-request fields and parses the raw POST
 * body into an iMsgServer2000 object. It dispatches on the OPTION field to load or save a file,
 * load or save a template, or run a SENDMESSAGE sub-command, and each branch uses private helpers
 * that read or write database rows keyed by RECORDID or TEMPLATE through shared instance fields.
 * Finally it discards the buffered page output and writes the message object back as the response.
 */
package org.apache.jsp;

import DBstep.iMsgServer2000;

import com.ijipin.database.DataConn;
import com.ijipin.database.DataList;
import com.ijipin.database.KeyGenerator;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

// the page keeps a request's state in its fields, so the container gives each request at a time an instance of its own
public class OfficeServer$jsp
  extends HttpJspBase implements SingleThreadModel
{
   /**
    * Byte count sent with mFileBody, taken from the incoming package on saves and from the WZDX or
    * MBDX column on loads.
    */
   private int mFileSize;
   /**
    * Document or template bytes moving between the message object and the database; reset to null
    * for each request, so a load that finds no row leaves it null.
    */
   private byte[] mFileBody;
   
   private String mFileName;
   private String mFileType;
   private String mFileDate;
   
   private String mFileID;
   private String mRecordID;
   private String mTemplate;

   private String mDateTime;
   private String mOption;
   
   private String mMarkName;
   private String mPassword;   
   private String mMarkList;
   private String mBookmark;
   private String mDescript;
   private String mHostName;
   private String mMarkGuid;
   private String mHtmlName;
   
   private String mDirectory;   
   private String mFilePath;

   private String mUserName;
   private String mCommand;   
   private String mContent;
   private String mLabelName;
   private String mImageName;   
   private String mTableContent;
   /**
    * Table dimensions for the WORDTABLE command, reset to 3 and 8 on every request before
    * dispatch.
    */
   private int mColumns;
   private int mCells;

   /**
    * Created fresh for each request; the dispatcher reads fields from it, writes reply fields into
    * it, and SendPackage serializes it as the response.
    */
   private iMsgServer2000 MsgObj;
   /**
    * One connection wrapper per page instance, shared by every load and save helper across the
    * requests this instance handles.
    */
   private DataConn dataConn = new DataConn();
   /**
    * Hold the most recent statement and result set of the load and save helpers, so their values
    * outlast the helper call.
    */
   private Statement stmt = null;  
   private ResultSet result = null;
   private DataList dataList = null;
   /**
    * Static, so _jspx_init runs once per class rather than once per instance; _jspService sets it
    * under a lock.
    */
   private static boolean _jspx_inited = false;
   
   /**
    * Appends one entry per table cell to mTableContent, so it depends on the dispatcher having
    * reset that field to an empty string. Each entry is the fixed prefix followed by the column
    * number, the cell number and a semicolon. With 3 columns and 8 cells that gives 24 entries,
    * from prefix+"11;" to prefix+"38;". Returns false only if the loop throws.
    */
   private boolean GetWordTable()
   {
     try
     {
       for (int i = 1; i <= this.mColumns; i++) {
         for (int j = 1; j <= this.mCells; j++) {
           // The two numbers are joined with no separator between them, so column 2, cell 5 adds
           // prefix+"25;".
           this.mTableContent = this.mTableContent + "内容" + i + j + ";";
         }
       }
       return true;
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
     }
     return false;
   }
   
   /**
    * Builds mContent from two header lines, holding the record id and the file name, and then
    * appends the NRWB text of the matching OA_SWNR row. A missing row still returns true with only
    * the headers; false means the query threw.
    */
   private boolean LoadContent()
   {
     this.mContent = "";
     this.mContent += "本文的纪录号：" + this.mRecordID + "\n";
     this.mContent += "本文的文件名：" + this.mFileName + "\n";
     String sql = "SELECT NRWB FROM OA_SWNR WHERE RECORDID=?";
     try
     {
       PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement(sql);
       localStatement.setString(1, this.mRecordID);
       ResultSet localResultSet = localStatement.executeQuery();
       if (localResultSet.next())
       {
         this.mContent += localResultSet.getString(1);
       }
       localResultSet.close();
       localStatement.close();
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
       return false;
     }
     return true;
   }
   
   /**
    * Reads the WZNR bytes and the WZDX size of the OA_SWWZ row for mRecordID into mFileBody and
    * mFileSize. Returns true only when a row exists, and false both for no row and for a database
    * error.
    */
   private boolean LoadFile()
   {
     String sql = "SELECT WZNR,WZDX FROM OA_SWWZ WHERE RECORDID=?";
     boolean found = false;
     try
     {
       PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement(sql);
       localStatement.setString(1, this.mRecordID);
       this.stmt = localStatement;
       this.result = localStatement.executeQuery();
       if (this.result.next())
       {
         found = true;
         this.mFileBody = this.result.getBytes(1);
         this.mFileSize = this.result.getInt(2);
       }
       this.result.close();
       this.stmt.close();
       return found;
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
     }
     return false;
   }
   
   /**
    * Same pattern as LoadFile, but reads MBNR and MBDX from OA_SWMB keyed by mTemplate. The
    * try-with-resources closes the statement even when the query throws.
    */
   private boolean LoadTemplate()
   {
     String sql = "SELECT MBNR,MBDX FROM OA_SWMB WHERE RecordID=?";
     boolean found = false;
     try (PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement(sql))
     {
       localStatement.setString(1, this.mTemplate);
       this.stmt = localStatement;
       ResultSet localResultSet = localStatement.executeQuery();
       if (localResultSet.next())
       {
         found = true;
         this.mFileBody = localResultSet.getBytes("MBNR");
         this.mFileSize = localResultSet.getInt("MBDX");
       }
       localResultSet.close();
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
       return false;
     }
     return found;
   }
   
   /**
    * Allocates a buffer of the declared content length and fills it from the request stream. A
    * length of 0 yields an empty array. An unknown length of -1 makes the allocation throw, which
    * is caught, so null is returned.
    */
   private byte[] ReadPackage(HttpServletRequest request)
   {
     byte[] body = null;
     int offset = 0;
     int length = 0;
     int count = 0;
     try
     {
       length = request.getContentLength();
       body = new byte[length];
       // keep reading until the declared content length is filled or the stream ends
       for (; offset < length && (count = request.getInputStream().read(body, offset, length - offset)) >= 0; offset += count) {
       }
       return body;
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
     }
     return body;
   }
   
   /**
    * Writes mContent into NRWB for mRecordID. The MERGE with KEY (RECORDID) updates a row that
    * already has that id and inserts one otherwise, so a repeated export replaces the text instead
    * of adding rows.
    */
   private boolean SaveContent()
   {
     String sql = "MERGE INTO OA_SWNR (RECORDID,NRWB) KEY (RECORDID) values (?,?)";
     try
     {
       PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement(sql);
       localStatement.setString(1, this.mRecordID);
       localStatement.setString(2, this.mContent);
       localStatement.execute();
       localStatement.close();
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
       return false;
     }
     return true;
   }

   /**
    * Works in two steps: a lookup decides between update and insert, then the chosen statement
    * runs. fileId holds the WZID found by the lookup, and 0 selects the insert branch. Returns
    * false only when the second step throws.
    */
   private boolean SaveFile()
   {
     int fileId = 0;
     String sql = "SELECT WZID FROM OA_SWWZ WHERE RecordID=?";
     try
     {
       PreparedStatement localQuery = this.dataConn.getConnection().prepareStatement(sql);
       localQuery.setString(1, this.mRecordID);
       this.stmt = localQuery;
       ResultSet localResultSet = localQuery.executeQuery();
       if (localResultSet.next())
       {
         fileId = localResultSet.getInt(1);
         // The update keeps the existing WZID and replaces only the bytes and the size.
         sql = "update OA_SWWZ set WZNR=?,WZDX=? WHERE RecordID=?";
       }
       else
       {
         fileId = 0;
         sql = "insert into OA_SWWZ (WZID,WZNR,WZDX,RECORDID) values (?,?,?,?)";
       }
       localResultSet.close();
       this.stmt.close();
     }
     catch (Exception localException1)
     {
       System.out.println("SAVEFILE1==" + localException1.toString());
     }
     try
     {
       // The two statements place their parameters in different orders, so each branch below binds
       // its own positions.
       PreparedStatement localPreparedStatement = this.dataConn.getConnection().prepareStatement(sql);
       if (fileId == 0)
       {
         // A new row gets its WZID from the key generator under the table name OA_SWWZ.
         localPreparedStatement.setInt(1, KeyGenerator.getInstance().getNextKey("OA_SWWZ"));
         localPreparedStatement.setBytes(2, this.mFileBody);
         localPreparedStatement.setInt(3, this.mFileSize);
         localPreparedStatement.setString(4, this.mRecordID);
         localPreparedStatement.execute();
         localPreparedStatement.close();
       }
       else
       {
         localPreparedStatement.setBytes(1, this.mFileBody);
         localPreparedStatement.setInt(2, this.mFileSize);         
         localPreparedStatement.setString(3, this.mRecordID);
         localPreparedStatement.executeUpdate();
         localPreparedStatement.close();
       }
      
     }
     catch (Exception localException2)
     {
       System.out.println("SAVEFILE2==" + localException2.toString());
       return false;
     }
     return true;
   }
   
   /**
    * Upserts a template row in OA_SWMB keyed by mTemplate, choosing update or insert by whether a
    * row exists. Name, description, bytes, id and size fill the first five placeholders in the
    * same order in both statements. That is why only the sixth placeholder, the WHERE key of the
    * update, is bound conditionally.
    */
   private boolean SaveTemplate()
   {
     int exists = 0;
     String sql = "SELECT * FROM OA_SWMB WHERE RecordID=?";
     try (PreparedStatement localQuery = this.dataConn.getConnection().prepareStatement(sql))
     {
       localQuery.setString(1, this.mTemplate);
       this.stmt = localQuery;
       ResultSet localResultSet = localQuery.executeQuery();
       if (localResultSet.next())
       {
         exists = 1;
         // The update also rewrites RecordID, with the same value it is matched on.
         sql = "update OA_SWMB set MBMC=?,MBSM=?,MBNR=?,RecordID=?,MBDX=? WHERE RecordID=?";
       }
       else
       {
         exists = 0;
         sql = "insert into OA_SWMB (MBMC,MBSM,MBNR,RECORDID,MBDX) values (?,?,?,?,?)";
       }
       localResultSet.close();
     }
     catch (Exception localException1)
     {
       System.out.println(localException1.toString());
     }
     try
     {
       PreparedStatement localPreparedStatement = this.dataConn.getConnection().prepareStatement(sql);
       localPreparedStatement.setString(1, this.mFileName);
       localPreparedStatement.setString(2, this.mDescript);
       localPreparedStatement.setBytes(3, this.mFileBody);
       localPreparedStatement.setString(4, this.mTemplate);
       localPreparedStatement.setInt(5, this.mFileSize);
       if (exists == 1)
       {
         localPreparedStatement.setString(6, this.mTemplate);
       }
       localPreparedStatement.execute();
       localPreparedStatement.close();   
       
     }
     catch (Exception localException2)
     {
       System.out.println(localException2.toString());
       return false;
     }
     return true;
   }
   
   /**
    * Tells whether path resolves to a location under folder. Both paths are canonicalized, so "."
    * and ".." segments are resolved before the prefix test, and a path such as receive/../x ends
    * outside and yields false. Adding the trailing separator keeps a sibling folder such as
    * receive2 from passing as a prefix match. An IOException also yields false.
    */
   private boolean isInsideFolder(String folder, String path)
   {
     try
     {
       String base = new File(folder).getCanonicalPath();
       if (!base.endsWith(File.separator) && !base.endsWith("\\")) {
         base = base + File.separator;
       }
       return new File(path).getCanonicalPath().startsWith(base);
     }
     catch (IOException localException)
     {
       System.out.println(localException.toString());
     }
     return false;
   }

   /**
    * Writes the serialized message object as the whole response body and closes the stream; a
    * failure is only printed.
    */
   private void SendPackage(HttpServletResponse response)
   {
     try
     {
       OutputStream localOutputStream = response.getOutputStream();
       localOutputStream.write(this.MsgObj.MsgVariant());
       localOutputStream.flush();
       localOutputStream.close();
     }
     catch (Exception localException)
     {
       System.out.println(localException.toString());
     }
   }

    /**
     * Runs the whole request: a session check, bar resolution, a reset of the per-request fields,
     * then dispatch on the message package and the reply.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        try {
            // The flag is checked again inside the lock, so two requests arriving together still
            // run _jspx_init only once.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context creates its writer, so that writer
            // uses the gb2312 charset.
            response.setContentType("text/html; charset=gb2312");
            // Asks for a session-backed page context with an 8192-byte buffer and autoflush.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            UserInfor userSession3 = null;

 
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

String rootName = "";
String barName = "";
boolean isBarManager = false;
int barId = 0;

// A user counts as logged in only when this attribute is present and its YGID is non-zero;
// otherwise the else branch redirects.
userSession3 = (UserInfor)session.getAttribute("UserInfor");
String appName = request.getContextPath();
String serverUrl = request.getServerName();
String serverPort = Integer.toString(request.getServerPort());



if ( userSession3 != null&&  userSession3.getYGID() != 0) {   BarInfor barSession3 = null;
  // Integer.parseInt throws on text it can't parse, and the outer Throwable handler then passes
  // the error to the page's exception handling.
  barId = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
  barSession3 = (BarInfor)session.getAttribute("BarInfor");
  
  // fall back to the bar kept in the session when none is requested
  boolean barMatched = false;
  // If the requested bar equals the session bar, that bar is kept. If no bar is requested and the
  // session has one, the session's id is adopted. Any other requested id is used as given.
  if ((barSession3 != null) && (barSession3.getLMID() != 0) &&  barSession3.getLMID()== barId) {
      if (barId != 0) {
          barMatched = true;
      }
  } else if ((barSession3 != null) && (barSession3.getLMID() != 0) && (barId == 0)) {
      barId = barSession3.getLMID();
      barMatched = true;
  }

  // Looks up the resolved bar, replaces the session's BarInfor with it, reads its names and the
  // user's manager right, then closes the connection these lookups share.
  if (barId != 0) {
    DataConn conn = new DataConn();
    Bar bar = new Bar(conn);
    BarInfor tmpsBar = bar.getInfor(barId);

    if (tmpsBar != null) {
      session.setAttribute("BarInfor", tmpsBar);
      rootName = bar.getParentBarName(barId);
      barName = tmpsBar.getLMMC();
    }
           Right right = new Right(conn);
    isBarManager = right.isBarManager(userSession3.getYGID(), barId);
    
    Module m = new Module(conn);
      List childrens = m.getList("SXLM="+barId+ " order by SXSX");

      conn.close();
    
    
    
  }

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

                        // The page's fields outlive a request, so every one is reset here; without
                        // this, a previous request's record id or body could leak into the next
                        // reply.
                        mOption     = "";
                        mRecordID   = "";
                        mTemplate   = "";
                        mFileBody   = null;
                        mFileName   = "";
                        mFileType   = "";
                        mFileSize   = 0;
                        mFileID     = "";
                        mDateTime   = "";

                        mMarkName   = "";
                        mPassword   = "";
                        mMarkList   = "";
                        mBookmark   = "";
                        mMarkGuid   = "";
                        mDescript   = "";
                        mCommand    = "";
                        mContent    = "";
                        mTableContent = "";
						mColumns = 3;
						mCells =8;

                        // Joins the user's YGXM and BMMC as "X[Y]".
                        mUserName   = userSession3.getYGXM() + "[" + userSession3.getBMMC() + "]";

                        // Filesystem root of the web application, used to build the template
                        // folder for INSERTFILE; the save branches blank it.
                        mFilePath   = application.getRealPath("");

                        MsgObj = new iMsgServer2000();
			System.out.println("ken ===============ReadPackage");

                        try {
                           if (request.getMethod().equalsIgnoreCase("POST")) {

                              // The whole body is read before any field is looked up; every branch
                              // below reads its inputs from the parsed package.
                              MsgObj.MsgVariant(ReadPackage(request));

    
					      System.out.println("Option=" + MsgObj.GetMsgByName("OPTION"));
					      System.out.println("id=" + MsgObj.GetMsgByName("RECORDID"));
					      System.out.println("temp=" + MsgObj.GetMsgByName("TEMPLATE"));
		              	      System.out.println("name=" + MsgObj.GetMsgByName("FILENAME"));
					      System.out.println("type=" + MsgObj.GetMsgByName("FILETYPE"));





                              // The package must carry a DBSTEP field whose value is DBSTEP, in
                              // any case; any other package gets the error reply below.
                              if (MsgObj.GetMsgByName("DBSTEP").equalsIgnoreCase("DBSTEP")) {


                                 mOption = MsgObj.GetMsgByName("OPTION");






                                 if (mOption.equalsIgnoreCase("LOADFILE")) {
                                    mRecordID = MsgObj.GetMsgByName("RECORDID");

                                    // Clears the text fields read from the request, so the reply
                                    // carries only the fields set below.
                                    MsgObj.MsgTextClear();

                                    if (LoadFile()) {
                                       MsgObj.MsgFileBody(mFileBody);
                                       MsgObj.MsgFileSize(mFileSize);
                                       
                                       MsgObj.SetMsgByName("STATUS", "打开成功!");
                                       MsgObj.MsgError("");
                                    } else {
                                       MsgObj.MsgError("打开失败!");
                                    }
                                 }
                                 else 
                                 
                                 if (mOption.equalsIgnoreCase("SAVEFILE")) {
                                    mRecordID = MsgObj.GetMsgByName("RECORDID");
	                            mFileName = MsgObj.GetMsgByName("FILENAME");
	                            mFileType = MsgObj.GetMsgByName("FILETYPE");
	                            // On a save, the size and the bytes come from the uploaded
	                            // package, not from the request's content length.
	                            mFileSize = MsgObj.MsgFileSize();
	                            mFileDate = Convert.dateToString(new Date());

	                            mFileBody = MsgObj.MsgFileBody();
	                            mFilePath = "";

				    // Saves to OA_SWWZ pass record id, body and size only; mFileName, mFileType,
				    // mFileDate and mDescript are set here but not bound by SaveFile.
				    mDescript="通用版本";

                                    MsgObj.MsgTextClear();

                                    if (SaveFile()) {
                                       MsgObj.SetMsgByName("STATUS", "保存成功!");
                                       MsgObj.MsgError("");
                                    } else {
                                       MsgObj.MsgError("保存失败!");
                                    }

                                    // Drops the uploaded body from the reply, so only status and
                                    // error text go back.
                                    MsgObj.MsgFileClear();
                                 }
                                 
                                 else
                                 
				 if (mOption.equalsIgnoreCase("LOADTEMPLATE")) {
                                    mTemplate = MsgObj.GetMsgByName("TEMPLATE");
                                    mCommand  = MsgObj.GetMsgByName("COMMAND");

                                    // INSERTFILE loads the template from disk under the
                                    // upload/receive folder; any other command loads it from
                                    // OA_SWMB.
                                    if (mCommand.equalsIgnoreCase("INSERTFILE"))
                                    { 
                                       MsgObj.MsgTextClear();
				                       String templateFolder = mFilePath+"/oa/upload/receive/";
				                       String templatePath = templateFolder+mTemplate;
				                       // The && means the file is opened only after the
				                       // containment check passes; for a TEMPLATE such as ../x the
				                       // check fails and the error reply is sent.
				                       if(isInsideFolder(templateFolder, templatePath) && MsgObj.MsgFileLoad(templatePath))
	                                   {
                                          MsgObj.SetMsgByName("STATUS", "打开模板成功!");  
                                          MsgObj.MsgError("");
	                                   }
	                                   else
	                                   {
                                          MsgObj.MsgError("打开模板失败!");
	                                   }
                                    }
                                    else
                                    {
                                       MsgObj.MsgTextClear();

                                       if (LoadTemplate()) {
                                          MsgObj.MsgFileBody(mFileBody);
                                          MsgObj.MsgFileSize(mFileSize);
                                          
                                          MsgObj.SetMsgByName("STATUS", "打开模板成功!");  
                                          MsgObj.MsgError("");
                                       } else {
                                          MsgObj.MsgError("打开模板失败!");
                                       }
		                            }
                                 }
                                 
                                 else
                                 
                                 if (mOption.equalsIgnoreCase("SAVETEMPLATE")) {
                                    mTemplate = MsgObj.GetMsgByName("TEMPLATE");
	                            mFileName = MsgObj.GetMsgByName("FILENAME");
	                            mFileType = MsgObj.GetMsgByName("FILETYPE");
	                            mFileSize = MsgObj.MsgFileSize();
	                            mFileDate = Convert.dateToString(new Date());
	                            mFileBody = MsgObj.MsgFileBody();

	                            mFilePath = "";
	                            
                                    // Templates are saved with an empty description.
                                    mDescript = "";
                                    
                                    MsgObj.MsgTextClear();
				    System.out.println("ffff2");

                                    if (SaveTemplate())
                                    {
                                      
				      System.out.println("ffff1");
                                      MsgObj.SetMsgByName("STATUS", "保存模板成功!");
                                      MsgObj.MsgError("");
                                    } else {
                                      MsgObj.MsgError("保存模板失败!");
                                    }

                                    MsgObj.MsgFileClear();                                    
                                 }
                                 
                                 else
                                 
				 if (mOption.equalsIgnoreCase("SENDMESSAGE")) {
                                    mRecordID = MsgObj.GetMsgByName("RECORDID");
                                    mFileName = MsgObj.GetMsgByName("FILENAME");
                                    mFileType = MsgObj.GetMsgByName("FILETYPE");

                                    mCommand  = MsgObj.GetMsgByName("COMMAND");
                                    mContent  = MsgObj.GetMsgByName("CONTENT");

                                    // Text and file parts are cleared before the sub-command runs,
                                    // so the reply contains only what the chosen command sets.
                                    MsgObj.MsgTextClear();

                                    MsgObj.MsgFileClear();


                                    // INPORTTEXT returns the stored text with header lines, and
                                    // EXPORTTEXT stores the CONTENT received in this package for
                                    // the record.
                                    if (mCommand.equalsIgnoreCase("INPORTTEXT")) {
                                       if (LoadContent()) {
                                          MsgObj.SetMsgByName("CONTENT", mContent);
                                          MsgObj.SetMsgByName("STATUS", "导入成功!");
                                          MsgObj.MsgError("");
                                       } else {
                                          MsgObj.MsgError("导入失败!");
                                       }
                                    }
                                    else if (mCommand.equalsIgnoreCase("EXPORTTEXT")) {
				      
				      if (SaveContent()) {
                                          MsgObj.SetMsgByName("STATUS", "导出成功!");
                                          MsgObj.MsgError("");
                                       } else {
                                          MsgObj.MsgError("导出失败!");
                                       }
				    
                                    }
                                    else if (mCommand.equalsIgnoreCase("WORDTABLE")) {
				      if (GetWordTable()) {
                                          MsgObj.SetMsgByName("COLUMNS", String.valueOf(mColumns));//值必须是字符型
                                          MsgObj.SetMsgByName("CELLS", String.valueOf(mCells));
                                          MsgObj.SetMsgByName("WORDCONTENT", mTableContent);
                                          MsgObj.SetMsgByName("STATUS", "增加和填充成功成功!");
                                          MsgObj.MsgError("");
                                       } else {
                                          MsgObj.MsgError("增加表格行失败!");
                                       }                                     
                                    }
                                    else {
                                       // The unrecognized command is echoed in brackets. The
                                       // clears run after MsgError, so the text and file parts are
                                       // emptied while the error message is still set.
                                       MsgObj.MsgError("客户端Web发送数据包命令没有合适的处理函数![" + mCommand + "]");
                                       MsgObj.MsgTextClear();
                                       MsgObj.MsgFileClear();
                                    }
                                 }
                              } else {
                                 // Sent for a POST whose package lacks the expected DBSTEP marker.
                                 MsgObj.MsgError("客户端发送数据包错误!");
                                 MsgObj.MsgTextClear();
                                 MsgObj.MsgFileClear();
                              }
                           } else {
                              // Any method other than POST gets this error package without its
                              // body being read.
                              MsgObj.MsgError("请使用Post方法");
                              MsgObj.MsgTextClear();
                              MsgObj.MsgFileClear();
                           }
           System.out.println("SendPackage");
                           // Discards the buffered line breaks written earlier, so the response
                           // body holds only the serialized package.
                           out.clear();                           
                           SendPackage(response);
                        } catch (Exception e) {
                           // An exception in dispatch is printed and skips SendPackage, so the
                           // client then gets no package from this request.
                           System.out.println(e.toString());
                        }
                        out = null;

}
		else {
		   // The redirect is built from the context path, so it reaches this application's logout
		   // page.
		   response.sendRedirect(appName + "/logout.jsp");
		}

    }catch (Throwable t) {

                // Any buffered output is discarded before the throwable is passed to the page's
                // exception handling.
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Runs on every path, so the page context is always handed back to the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Called once per class through the flag check in _jspService, and does nothing.
     */
    public final void _jspx_init()
        throws JspException
    {
    }
}
