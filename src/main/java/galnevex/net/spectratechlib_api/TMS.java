/*
 * Downloads a terminal file set over FTP in two stages: first a list file, sp530/list.txt, then
 * each entry named in its SP530 section. Constructing the class clears the shared-preference
 * flags, records a timestamp and starts two threads. The first thread deletes the local
 * spectratech folder, fetches the list file and then keeps calling notifyAll on the instance. The
 * second waits on that monitor before reading the list. Parsed entries become Data_ftpdlObject
 * items under sp530/, with names that would resolve outside the root folder dropped, and are
 * handed to FtpClientHelper in one batch. Per-file callbacks record failures, and after the last
 * entry succeeds with no failure they mark the files available and a reconciliation pending.
 */
package galnevex.net.spectratechlib_api;

import android.content.Context;
import android.util.Log;

import com.spectratech.lib.Callback;
import com.spectratech.lib.ResourcesHelper;
import com.spectratech.spectratechlib_ftp.FtpClientHelper;
import com.spectratech.spectratechlib_ftp.data.Data_ftpClient;
import com.spectratech.spectratechlib_ftp.data.Data_ftpdlObject;

import galnevex.net.spectratechlib_api.services.FTPData;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;

class TMS {
    public boolean isFileDownloaded=false;
    private ArrayList<Data_ftpdlObject> m_tmsFtpdlObjectList;
    private String m_tmsFileNameListString;
    Context m_context;
    /**
     * Root folder for all local paths. It is static, so every instance shares it and the latest
     * constructor call decides its value; once the constructor finishes it ends with a slash.
     */
    private static String DEFAULTROOTPATH ;
    boolean PASSIVEMODE=false;
    /**
     * Written from the FTP finish callbacks and read through isDownloadInProgress();
     * isAnyFailedFile is reset at the start of each batch.
     */
    boolean isAnyFailedFile,isDownloadInProgress;
    public TMS (Context context){
        m_context=context;
        // Set to the bare external files folder first, then replaced below by the ftp subfolder
        // with a trailing slash, e.g. <files>/spectratech/data/ftp/.
        DEFAULTROOTPATH = m_context.getExternalFilesDir(null).getPath();
        createFtpRootFolder(m_context);
        String strRootPath=getExternalFtpDirectoryString(m_context)+"/";
        setDefaultRootPath(strRootPath);
        SharedPreference.setIsTmsFilesAvailableInLocal(false);
        SharedPreference.setIsReconPendingForTmsUpdate(false);
        SharedPreference.setTmsFileDownloadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        // The list-files thread blocks on this instance's monitor until the list-file thread sees
        // list.txt on disk and notifies it.
        new TMSListFile().start();
        new TMSListFiles().start();
        isDownloadInProgress=true;
    }

    /**
     * When the filtered SP530 text is null or empty, m_tmsFtpdlObjectList is left as an empty list
     * rather than null.
     */
    private void fetchTMSListFileParams(){
        m_tmsFileNameListString=getFilteredTmsListFileString_sp530();
        m_tmsFtpdlObjectList=new ArrayList<Data_ftpdlObject>();
        if (m_tmsFileNameListString==null||m_tmsFileNameListString.equals(""))
            return;
        m_tmsFtpdlObjectList=generateTmsFileNameList(m_tmsFileNameListString);
    }
    private ArrayList<Data_ftpdlObject> generateTmsFileNameList(String strData){
        ResourcesHelper.getBaseContextString(m_context, R.string.empty);
        ResourcesHelper.getBaseContextString(m_context, R.string.filename);
        ResourcesHelper.getBaseContextString(m_context, R.string.list);
        ResourcesHelper.getBaseContextString(m_context, R.string.finish);
        ArrayList<Data_ftpdlObject> list=new ArrayList<Data_ftpdlObject>();
        String[] strArrayTmp=strData.split("\n");
        if (strArrayTmp==null)
            return list;
        boolean bForceDownload=false;
        String relativePath="sp530";
        relativePath=fixFolderSlash(relativePath);
        for (String s:strArrayTmp){
            s=s.trim();
            if (s==null||s.equals(""))
                continue;
            String path=relativePath+s;
            // Drops names such as ../x that would leave the root folder once canonicalised.
            if (!isInsideRootPath(path))
                continue;
            // Ids come from list.size() before each add, so they run 0..n-1 in order even when
            // lines are skipped; the finish callback compares against the last item's id to detect
            // the end of the batch.
            list.add(new Data_ftpdlObject(path,list.size(),bForceDownload,null));
        }
        return list;
    }

    private boolean isInsideRootPath(String relativePath){
        try {
            File base=new File(DEFAULTROOTPATH).getCanonicalFile();
            File target=new File(base,relativePath).getCanonicalFile();
            // The base path must be followed by a separator, so the base itself and siblings such
            // as ftp2 next to ftp are rejected; e.g. with base /a/ftp, sp530/../../b resolves to
            // /a/b and fails.
            return target.getPath().startsWith(base.getPath()+File.separator);
        }
        catch (IOException e){
            // A canonicalisation error counts as outside the root.
            return false;
        }
    }

    private String getFilteredTmsListFileString_sp530(){
        return getFilteredTmsListFileString("SP530");
    }
    /**
     * Returns the lines between a header whose key equals name and an END marker, each ending in a
     * newline; e.g. [SP530], A.bin, B.bin, [END] gives "A.bin\nB.bin\n". A missing list file gives
     * null, a different first header gives an empty string, and without END every remaining
     * non-empty line is kept.
     */
    private String getFilteredTmsListFileString(String name){
        String strText=getTmsListFileString();
        if (strText==null||strText.equals(""))
            return strText;
        String strResult="";
        Scanner scanner = new Scanner(strText);
        int countLineWithData=0;
        int countTms=0;
        while (scanner.hasNextLine()) {
            String line=scanner.nextLine();
            if (line==null||line.length()==0)
                continue;
            String key=getTMSFileListKey(line);
            // The first non-empty line must carry the requested section name
            if (countLineWithData==0){
                if (!name.equals(key))
                    return strResult;
                countLineWithData++;
                continue;
            }
            if ("END".equals(key)){
                countLineWithData++;
                break;
            }
            strResult+=line+"\n";
            countTms++;
            countLineWithData++;
        }
        return strResult;
    }
    private String getTmsListFileString(){
        String strText=null;
        boolean bTmsListFileExist=isTmsListFileExist();
        if (!bTmsListFileExist)
            return strText;
        String tmsFileListpath=getLocalFullPathTmsListFile();
        File f=new File(tmsFileListpath);
        try (FileInputStream fis=new FileInputStream(f)) {
            strText=getFileString(fis);
        }
        catch (IOException e){
            strText=null;
        }
        return strText;
    }
    // Strips the first and last character of the line
    private String getTMSFileListKey(String line){
        // Lines shorter than two characters give null, which matches neither a section name nor
        // END, so after the header such a line is kept as an entry.
        if (line==null||line.length()<2)
            return null;
        String strResult=line.substring(1);
        strResult=strResult.substring(0,strResult.length()-1);
        return strResult;
    }
    /**
     * Converts to forward slashes and adds a trailing slash, e.g. sp530 becomes sp530/ and a\b
     * becomes a/b/; null or empty input is returned unchanged.
     */
    private String fixFolderSlash(String strFolder) {
        String resultFolder = strFolder;
        if (resultFolder == null || resultFolder.length() == 0)
            return resultFolder;
        resultFolder = resultFolder.replace('\\', '/');
        resultFolder = resultFolder.replace("//", "/");
        char charLast = resultFolder.charAt(resultFolder.length() - 1);
        if (charLast != '/')
            resultFolder += "/";
        return resultFolder;
    }


    private class TMSListFile extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // Deletes the whole spectratech tree under the external files folder, which
                // contains the ftp root where list.txt is stored, before the list file is fetched.
                FileUtils.deleteDirectory(new File(m_context.getExternalFilesDir(null).getPath()+"/"+"spectratech"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            downloadTMSFileListFile();
            // Keeps waking the waiting list-files thread once the list file is on disk
            while (true){
                if (isTmsListFileExist()){
                    synchronized (TMS.this){
                        TMS.this.notifyAll();
                    }
                }
            }
        }
    }
    private boolean isTmsListFileExist() {
        boolean bRet=false;
        String localTmsFilepath=getLocalFullPathTmsListFile();
        File f=new File(localTmsFilepath);
        // An empty file counts as absent, so a zero-byte list file leaves the list-files thread
        // waiting.
        if (f.exists() && f.length()>0){
            bRet=true;
        }
        return bRet;
    }
    private String getRelativePathTmsListFile() {
        String relative_pathlist="sp530";
        relative_pathlist=fixFolderSlash(relative_pathlist);
        relative_pathlist+="list.txt";
        return relative_pathlist;
    }
    /**
     * Builds <root>/sp530/list.txt; fixFolderSlash only adds a slash when the root does not
     * already end in one.
     */
    private String getLocalFullPathTmsListFile(){
        String fpath=DEFAULTROOTPATH;
        fpath=fixFolderSlash(fpath);
        String relative_pathlist=getRelativePathTmsListFile();
        fpath+=relative_pathlist;
        return fpath;

    }
    /**
     * Reads 1024-byte chunks until read returns -1 and decodes each chunk with the platform
     * default charset; a null stream gives null and a read error gives an empty string.
     */
    private String getFileString(InputStream is){
        if (is==null)
            return null;
        String strResult="";
        byte[] bytes = new byte[1024];
        StringBuilder total = new StringBuilder();
        int numRead = 0;
        try {
            while ((numRead = is.read(bytes)) >=0) {
                total.append(new String(bytes, 0, numRead));
            }
            strResult=total.toString();
        } catch (IOException ioex) {
            strResult= "";
        }
        return strResult;
    }
    public static void setDefaultRootPath(String strRootPath) {
        DEFAULTROOTPATH = strRootPath;
    }
    public static void createFtpRootFolder(Context context) {
        String dir = getExternalFtpDirectoryString(context);
        File newDirectory = new File(dir);

        if (!newDirectory.exists()) {
            newDirectory.mkdirs();
        }
    }
    public static String getExternalFtpDirectoryString(Context context) {
        String strDir = getFtpDirectoryString();
        String strExternalDir = context.getExternalFilesDir(null).getPath()+"/" + strDir;
        return strExternalDir;
    }
    public static String getFtpDirectoryString() {
        return "spectratech/data/ftp";
    }
    private void downloadTMSFileListFile(){
        String relative_pathlist=getRelativePathTmsListFile();
        boolean bForceDownload=false;
        // The list file gets id 0 and no force-download flag; its finish callback returns early
        // because its name is list.txt.
        Data_ftpdlObject dataFtpdlObject=new Data_ftpdlObject(relative_pathlist,0,bForceDownload,null);
        downloadTMSListFile(dataFtpdlObject);
    }
    private void downloadTMSListFile(Data_ftpdlObject dataFtpdlObject){
        ArrayList<Data_ftpdlObject> dataFtpdlObjectList=new ArrayList<Data_ftpdlObject>();
        dataFtpdlObjectList.add(dataFtpdlObject);
        downloadTMSListFile(dataFtpdlObjectList,1);
    }

    /**
     * Builds one FTP client description, attaches a finish callback to every entry and then passes
     * the whole list to FtpClientHelper with DEFAULTROOTPATH as the local root.
     */
    private void downloadTMSListFile(ArrayList<Data_ftpdlObject>dataFtpdlObjectList,int fileDownloadedConstant){
        FtpClientHelper instFtpClientHelper=FtpClientHelper.getInstance();
        Data_ftpClient dataFtpClient=new Data_ftpClient("ftp.tms.example",
                FTPData.PORT,
                PASSIVEMODE,
                "FTP_USERNAME","FTP_PASSWORD");
        // Reset before the callbacks are attached, so each batch starts with no recorded failure.
        isAnyFailedFile=false;
        // The finish callbacks are set before the download starts, so none can be missed
        for(int i=0;i<dataFtpdlObjectList.size();i++){
            dataFtpdlObjectList.get(i).m_cb_finishdl=new Callback<Object>() {
                @Override
                public Object call() throws Exception {
                    Data_ftpdlObject finishedObject=(Data_ftpdlObject) getParameter();
                    // Only the file name is compared, e.g. sp530/list.txt gives list.txt.
                    File file=new File(finishedObject.m_relative_pathlist);
                    if (file.getName().equals("list.txt"))
                        return null;
                    // An entry counts as last when its id equals the id of the list's final
                    // element. Only its success clears isDownloadInProgress, and the availability
                    // flags are set only if no earlier callback recorded a failure.
                    if (dataFtpdlObjectList.get(dataFtpdlObjectList.size()-1).m_id==finishedObject.m_id){
                        if (finishedObject.m_bDownloadSuccess){
                            Log.e("TMS TMS","full download success: "+file.getName());
                            isDownloadInProgress=false;
                            if(!isAnyFailedFile){
                                SharedPreference.setIsTmsFilesAvailableInLocal(true);
                                SharedPreference.setIsReconPendingForTmsUpdate(true);
                            }
                        }
                        else {
                            Log.e("TMS TMS","download failed in last file");
                            isAnyFailedFile=true;
                        }
                    }
                    else if (finishedObject.m_bDownloadSuccess){
                        Log.e("TMS TMS","download success..Cont.."+file.getName());
                    }
                    else{
                        Log.e("TMS TMS","Failed...stop");
                        isAnyFailedFile=true;
                    }
                    return null;
                }
            };
        }
        instFtpClientHelper.downloadFile(dataFtpClient,dataFtpdlObjectList,DEFAULTROOTPATH);



    }
    private void startTMSFileDownloadInstance(){
        downloadTMSListFile(m_tmsFtpdlObjectList,2);
    }

        private class TMSListFiles extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                synchronized (TMS.this) {
                    // Blocks until the list-file thread calls notifyAll; an interrupt ends the
                    // wait early and falls through to the existence check.
                    TMS.this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The existence check means an interrupted wait with no list file on disk does
            // nothing.
            if (isTmsListFileExist()){
                fetchTMSListFileParams();
                // If there are no SP530 entries, or all of them were filtered out, there is
                // nothing to download and isDownloadInProgress stays true.
                if (m_tmsFtpdlObjectList==null||m_tmsFtpdlObjectList.size()==0){
                    return;
                }
                startTMSFileDownloadInstance();
            }
        }
    }
    /**
     * Becomes false only after the last entry of a file batch downloads successfully.
     */
    public boolean isDownloadInProgress(){
        return isDownloadInProgress;
    }
    }
