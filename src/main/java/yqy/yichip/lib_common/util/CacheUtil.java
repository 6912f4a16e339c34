/*
 * Manages one cache file on disk: createCacheFile builds the file's path from a directory, a name
 * and an extension code, and makes sure the directory and the file exist. The save methods then
 * add text lines to that file or replace its contents with bytes. The cacheFile field set by
 * createCacheFile is the state that every save method shares. Each save does nothing unless
 * FileUtil.isFileExists reports that file, so createCacheFile must run first. IOExceptions are
 * printed, not thrown.
 */
package yqy.yichip.lib_common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class CacheUtil {

    private static final String TAG=CacheUtil.class.getSimpleName();

    /**
     * Extension codes for createCacheFile: TXT adds ".txt" and BMP adds ".bmp", while any other
     * value adds no suffix.
     */
    public static final int CACHE_FILE_EXTENSION_TXT=1;
    public static final int CACHE_FILE_EXTENSION_BMP=2;

    private File cacheFile;
    private String cacheFileDir;
    private String cacheFileName;
    private boolean isCreated;

    public CacheUtil(){}
    public CacheUtil(String cacheFileDir, String cacheFileName){
        this.cacheFileDir=cacheFileDir;
        this.cacheFileName=cacheFileName;
    }

    /**
     * 创建缓存文件
     */
    public boolean createCacheFile(String cacheFileDir, String cacheFileName,int extension){
        if(!FileUtil.createOrExistsDir(cacheFileDir)){
            return false;
        }

        // No separator is inserted, so the directory must end with one: "/cache/" plus "log" with
        // TXT gives "/cache/log.txt", but "/cache" gives "/cachelog.txt".
        String cacheFileAbsoluteName=cacheFileDir+cacheFileName;
        if(extension==CACHE_FILE_EXTENSION_TXT){
            cacheFileAbsoluteName+=".txt";
        }else if(extension==CACHE_FILE_EXTENSION_BMP){
            cacheFileAbsoluteName+=".bmp";
        }

        // The field is assigned before the existence check, so it names the new path even when
        // creation fails and false is returned.
        cacheFile=new File(cacheFileAbsoluteName);
        if(!FileUtil.createOrExistsFile(cacheFile)){
            return false;
        }
        return true;
    }

    /**
     * 写入缓存文件
     * @param cacheStr: 待写入的数据
     */
    public void saveLog(String cacheStr){
        if(!FileUtil.isFileExists(cacheFile)){
            return;
        }
        // Opened in append mode, so each call adds one line in GBK: a timestamp, ": ", the text
        // and a newline.
        try (FileOutputStream fos=new FileOutputStream(cacheFile,true)) {
            OutputStreamWriter writer=new OutputStreamWriter(fos, Charset.forName("gbk"));
            writer.write(TimeUtil.curTimeToFormatNoYearMills()+": ");
            writer.write(cacheStr);
            writer.write("\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入缓存文本件
     */
    public void saveData(String cacheStr){
        if(!FileUtil.isFileExists(cacheFile)){
            return;
        }
        // Appends with FileWriter's default charset and no timestamp, unlike saveLog.
        try (FileWriter writer=new FileWriter(cacheFile,true)) {
            writer.append(cacheStr);
            writer.append("\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存字节数据到缓存文件（覆盖写入）
     */
    public void saveByteData(byte[] cacheBytes){
        if(!FileUtil.isFileExists(cacheFile)){
            return;
        }
        // Without the append flag the stream truncates the file, so it holds only the latest
        // array. A null array throws NullPointerException, which is not caught.
        try (FileOutputStream fos=new FileOutputStream(cacheFile)) {
            fos.write(cacheBytes,0,cacheBytes.length);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changed only through setCreated, because createCacheFile never touches it.
     */
    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }
}
