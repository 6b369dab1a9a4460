/*
 * Verifies and unpacks downloaded zip packages from sourceDir into targetDir on an AsyncTask
 * worker thread. It returns a map from each processed package to its error, where null means
 * success. A package must pass an MD5 check when one is given, have a known type, open as a zip
 * and fit its uncompressed size into free space. It is then extracted into a temporary
 * "<dirName>_tmp" folder under sourceDir, which is copied over targetDir/<dirName> only if
 * extraction succeeded. Progress counts zip entries across all packages rather than bytes, and the
 * listener's onPackageDownloadDone receives the map on both completion and cancellation.
 */
package com.ralnono.lbs.common.init.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.init.listener.PackageDownloadListener;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Allow to unzip (and pseudo-install) a package
 */
public class PackageInstallTask extends AsyncTask<ISPackage, Integer, HashMap<ISPackage, ISError>> {

    private String sourceDir; //contains zip
    private String targetDir; //install folder
    private PackageDownloadListener listener;
    
    /**
     * Despite its name, this holds the number of zip entries in all packages, computed once in
     * doInBackground.
     */
    private int totalFileBytes = 0;
    /**
     * Entries extracted so far across the whole batch; it is never reset between packages.
     */
    private int installedFiles = 0;
    
    private ISPackage currentPackage;
    
    /**
     * Create new unzip task
     *
     * @param listener Pseudo-install event listener
     * @param sourceDir Path to the zipped package
     * @param targetDir Directory in which the package will be installed
     */
    public PackageInstallTask(PackageDownloadListener listener, String sourceDir, String targetDir){
        this.listener = listener;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
    }
    
    @Override
    protected HashMap<ISPackage, ISError> doInBackground(ISPackage... isps) {
        HashMap<ISPackage, ISError> toreturn = new HashMap<ISPackage, ISError>(isps.length);
        ISError currentError = null;
        // Counted up front so the progress total covers the whole batch; an archive that cannot be
        // opened adds 0.
        totalFileBytes = countFiles(isps);
        for (int i = 0; i < isps.length; i++){
            if (isCancelled()){
                break;
            }
            // Packages skipped after cancellation are absent from the map.
            currentError = installPackage(isps[i]);
            toreturn.put(isps[i], currentError);
            if (currentError == null){
                ISLog.d("ISDebug", isps[i].getFileName() + " install completed");
            }else{
                ISLog.d("ISDebug", isps[i].getFileName() + " install failed");
            }
        }
        return toreturn;
    }
    
    private int countFiles(ISPackage... isps){
        int toreturn = 0;
        for (int i = 0; i < isps.length; i++){
            ZipFile zip = null;
            try{
                zip = new ZipFile(sourceDir + "/" + isps[i].getFileName());
                toreturn += zip.size();
            }catch(IOException e){
                ISLog.d("Unzip", "Unable to count files in " + isps[i].getFileName(), e);
            }finally{
                if (zip != null){
                    try {
                        zip.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return toreturn;
    }
    
    @SuppressWarnings("resource")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private ISError installPackage(ISPackage isp){
        this.currentPackage = isp;
        ZipFile zip = null;
        File tmpZipFile = new File(sourceDir + "/" + isp.getFileName());
        ISError toreturn = null;
        boolean doInstall = true;
        // Verification is skipped when the package carries no MD5.
        if (isp.getMD5() != null && !ISUtils.checkMD5Sum(tmpZipFile, ISUtils.hexStringToByteArray(isp.getMD5()))){
            doInstall = false;
            toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation, "Bad md5 checksum");
        }
        
        if (isp.getType() == ISEPackageType.UNKNOWN){
            doInstall = false;
            toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation);
        }
        
        if (doInstall){
            try{
                zip = new ZipFile(tmpZipFile);
            }catch(IOException e){
                ISLog.e("ISError", "Error zipping file", e);
                doInstall = false;
                toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation);
            }
            
            if (doInstall){
                long freeSpace = 0;
                // Free space is measured at the external storage root, with a long cast on older
                // APIs so the product does not overflow int.
                StatFs freeFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    freeSpace = freeFs.getAvailableBlocksLong() * freeFs.getBlockSizeLong();
                }else{
                    freeSpace = (long) freeFs.getAvailableBlocks() * freeFs.getBlockSize();
                }
                long uncompressedSize = uncompressedSize(zip);
                // Needs strictly more free space than the summed entry sizes; for example, 100 MB
                // uncompressed with exactly 100 MB free fails. The zip is closed here because
                // extractArchive, which otherwise closes it, is not called.
                if (uncompressedSize >= freeSpace){
                    doInstall = false;
                    try {
                        zip.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                    toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation, 
                    		"Not enough space available");
                }
            }
            
            if (doInstall){
                // extractArchive takes over the open zip and closes it in every case.
                toreturn = extractArchive(zip);
            }
            
        }
        
        return toreturn;
    }
    
    /**
     * Sums ZipEntry.getSize, the uncompressed size recorded for each entry.
     */
    private long uncompressedSize(ZipFile zip){
        Enumeration<? extends ZipEntry> entries = zip.entries();
        long size = 0;
        while (entries.hasMoreElements()){
            ZipEntry entry = entries.nextElement();
            size += entry.getSize();
        }
        return size;
    }

    private ISError extractArchive(ZipFile zip){
        // Extraction goes to a temporary folder beside the zips, so a failed or cancelled install
        // leaves the existing install untouched.
        File targetFileTmp = new File(sourceDir + "/" + currentPackage.getType().getDirName() + "_tmp"); 
        ISLog.d("ISDebug", "Temporary package path = " + targetFileTmp.getPath());
        File targetFile;
        ISError toreturn = null;
        try{
            Enumeration<? extends ZipEntry> entries = zip.entries();
            ZipEntry entry;
            while (!isCancelled() && entries.hasMoreElements()) {
                entry = entries.nextElement();
                // Backslash separators in entry names become forward slashes before the name is
                // resolved against the temporary folder.
                targetFile = new File(targetFileTmp, entry.getName().replace("\\", "/"));
                // Reject entries that would be written outside the temporary directory
                if (!targetFile.getCanonicalPath().startsWith(targetFileTmp.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (!entry.isDirectory()) {
                    // Parent folders are created here because a zip need not contain entries for
                    // its directories.
                    File dir = targetFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream inputStream = null;
                    BufferedOutputStream outputStream = null;
                    try {
                        inputStream = zip.getInputStream(entry);
                        outputStream = new BufferedOutputStream(new FileOutputStream(targetFile), 8192);
                        // Transfer bytes from the input stream to the output file
                        byte[] buf = new byte[8192];
                        int len;
                        while (-1 != (len = inputStream.read(buf))) {
                            outputStream.write(buf, 0, len);
                        }
                    }  finally {
                        // The streams are closed even if copying throws, and the exception still
                        // reaches the outer catch.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } else {
                    targetFile.mkdirs();
                }

                // This is a pre-increment, so the value reported is the count including this entry.
                // The first entry reports 1, and the third reports 3.
                int currentBytes = ++installedFiles;
                // Because installedFiles carries over between packages, this count stays
                // comparable with the batch-wide total from countFiles.
                publishProgress(currentBytes);
            }
            // A cancel stops the loop between entries and becomes an installation error, which
            // also deletes the temporary folder below.
            if (isCancelled()){
                toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation);
            }
        }catch(Exception ex){
            ISLog.e("ISError", "Error during installation", ex);
            toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation);
        }finally{
            try {
                // The zip passed in is closed here whatever happened during extraction.
                zip.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (toreturn == null){
            //Move to install directory
            targetFile = new File(targetDir + "/" + currentPackage.getType().getDirName());
            ISLog.d("ISDebug", "Path = " + targetFile.getPath());
            // Any existing install of this type is deleted before the copy, then the parent is
            // created so that copyDirectory has a place to write.
            if (targetFile.exists()){
                ISUtils.deleteDir(targetFile);
            }
            targetFile.getParentFile().mkdirs();
            if (!ISUtils.copyDirectory(targetFileTmp, targetFile)){
                toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonInstallation, "Could not copy the files from temporary directory");
            }
            // The temporary folder is removed whether or not the copy succeeded.
            ISUtils.deleteDir(targetFileTmp);
        }else{
            //Delete temporary directory
            ISUtils.deleteDir(targetFileTmp);
        }
        
        return toreturn;
    }
    
    @Override
    public void onProgressUpdate(Integer... values) {
        onProgress(values);
    }
    
    public void onProgress(Integer... values) {
        if (this.listener != null){
            listener.onPackageDownloadProgress(currentPackage, values[0], totalFileBytes);
        }
    }
    
    @Override
    protected void onPostExecute(HashMap<ISPackage, ISError> result) {
        onInstallDone(result);
    }
    
    @Override
    protected void onCancelled(HashMap<ISPackage, ISError> result) {
        onInstallCancelled(result);
    }
    
    protected void onInstallDone(HashMap<ISPackage, ISError> result){
        super.onPostExecute(result);
        if (this.listener != null){
            listener.onPackageDownloadDone(result);
        }
    }
    
    protected void onInstallCancelled(HashMap<ISPackage, ISError> result){
        if (this.listener != null){
            listener.onPackageDownloadDone(result);
        }
    }

}
