/*
 * Downloads a list of packages one after another into destinationDir on an AsyncTask worker
 * thread. It returns a map from each processed package to its error, where null means success. A
 * package is skipped when its file already exists and matches the given MD5. Progress is published
 * as bytes counted across the whole batch against the sum of declared sizes, and the listener's
 * onPackageUpdateDone receives the map on both completion and cancellation. currentPackage,
 * totalSize and downloadedBytes are written by the worker and read by onProgress on the UI thread.
 */
package com.ralnono.lbs.common.init.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.init.listener.PackageUpdateListener;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Allow to download a package
 */
public class PackageDownloadTask extends AsyncTask<ISPackage, Long, HashMap<ISPackage, ISError>> {
    
    private String destinationDir;
    private PackageUpdateListener listener = null;
    
    private long totalSize = 0;
    /**
     * Sum of the declared sizes of packages already processed, whether downloaded, skipped or
     * failed; the current package's byte count is added to this base.
     */
    private long downloadedBytes = 0;
    
    private ISPackage currentPackage;
    
    /**
     * Create a new download task
     *
     * @param listener Download event listener.
     * @param destinationDir Directory in which downloaded packages will be added
     */
    public PackageDownloadTask(PackageUpdateListener listener, String destinationDir){
        this.listener = listener;
        this.destinationDir = destinationDir;
    }
    
    @Override
    protected HashMap<ISPackage, ISError> doInBackground(ISPackage... isps) {
        // Packages not reached because of cancellation are absent from the map, while a package
        // interrupted mid-download maps to an error.
        HashMap<ISPackage, ISError> toreturn = new HashMap<ISPackage, ISError>(isps.length);
        ISError currentError = null;
        totalSize = totalSize(isps);
        for (int i = 0; i < isps.length; i++){
            if (isCancelled()){
                break;
            }
            currentError = downloadPackage(isps[i]);
            // The declared size is added, not the bytes read, so the base stays aligned with
            // totalSize. Example: with sizes 100 and 50, reading 30 bytes of the second publishes
            // 130 of 150.
            downloadedBytes += isps[i].getSize();
            toreturn.put(isps[i], currentError);
            if (currentError == null){
                ISLog.d("ISDebug", isps[i].getFileName() + " downloaded completed");
            }else{
                ISLog.d("ISDebug", isps[i].getFileName() + " downloaded failed");
            }
        }
        return toreturn;
    }
    
    private long totalSize(ISPackage... isps){
        long toreturn = 0;
        for (int i = 0; i < isps.length; i++){
            toreturn += isps[i].getSize();
        }
        return toreturn;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private ISError downloadPackage(ISPackage isp){
        this.currentPackage = isp;
        ISLog.d("ISDebug", "Downloading package " + isp.getType().name());
        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        File tmpFile = null;
        ISError toreturn = null;
        tmpFile = new File(destinationDir + "/" + isp.getFileName());
        ISLog.d("ISDebug", "Downloading to path = " + tmpFile.getPath());
        // Downloads when the file is missing, when no MD5 is given (so such packages are fetched
        // every time) or when the checksum differs.
        if ((!tmpFile.exists() || isp.getMD5() == null
             || !ISUtils.checkMD5Sum(tmpFile, ISUtils.hexStringToByteArray(isp.getMD5()))) 
             && !isCancelled()){
            try{
                URL url = new URL(isp.getUrl());
                connection = (HttpURLConnection)url.openConnection();
                
                ISUser user = Ralnono.getCurrentUser();
                String apiKey = null;
                String token = null;
                if (user != null){
                    apiKey = user.getApiKey();
                    token = user.getToken();
                }
                // Sends the current user's API key and token as request headers; both stay null
                // when there is no current user.
                connection.setRequestProperty("APIKey", apiKey);
                connection.setRequestProperty("ISToken", token);
                connection.setDoInput(true);
                // getResponseCode performs the request, so a failure here, such as an unreachable
                // host, goes to the catch blocks.
                ISLog.d("TEST", "downloadPackage: " + connection.getResponseCode());
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK){
                    toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonDownload);
                }else{
                    // Get free space
                    long size = 0;
                    // Free space is measured at the external storage root and must be at least
                    // twice the declared size; for example, a 40 MB package needs 80 MB free.
                    StatFs freeFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // API 18 has long-returning getters; older devices cast one int to long before
                    // multiplying so that large volumes do not overflow int.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                        size = freeFs.getAvailableBlocksLong() * freeFs.getBlockSizeLong();
                    }else{
                        size = (long) freeFs.getAvailableBlocks() * freeFs.getBlockSize();
                    }
                    //free space should be big enough to extract the archive
                    if (size >= isp.getSize() * 2){    
                        //create folder if needed
                        ISUtils.createDirIfNeeded(tmpFile.getAbsolutePath());
                        
                        input = connection.getInputStream();
                        output = new FileOutputStream(tmpFile);
                        // Copy buffer of 1 KB.
                        byte data[] = new byte[1024];
                        int count;
                        long total = 0;
                        // Cancellation is checked before and after each read, so a cancel stops
                        // the copy within one chunk; each chunk publishes the batch-wide byte
                        // count.
                        while (!isCancelled() && (count = input.read(data)) != -1 && !isCancelled()){
                            total += count;
                            publishProgress(downloadedBytes + total);
                            output.write(data, 0, count);
                        }
                        // Stopping early leaves a partial file on disk and reports a download
                        // error for this package.
                        if (isCancelled()){
                            toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonDownload);
                        }
                    }else{
                    	toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonDownload, "Not enough space available");
                    }
                        
                }
            }catch(UnknownHostException e){
                toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonDownload, "Unable to reach server");
            }catch (Exception e) {
                toreturn = new ISError(ISError.CodeUpdateSite, ISError.ReasonDownload);
            }finally{    
                if (connection != null){
                    connection.disconnect();
                }
                if (output != null){
                    try{
                        output.flush();
                        output.close();
                    }catch (IOException e) {
                        ISLog.d("ISError", "An error occurred while closing download task");
                    }
                }
                if (input != null){
                    try{
                        input.close();
                    }catch (IOException e) {
                        ISLog.d("ISError", "An error occurred while closing download task");
                    }
                }
            }
        }
        ISLog.d("ISDebug", "Package " + currentPackage.getType().name() + " downloaded");
        return toreturn;
    }
    
    @Override
    public void onProgressUpdate(Long... values) {
        onProgress(values);
    }
    
    public void onProgress(Long... values) {
        if (this.listener != null){
            listener.onPackageUpdateProgress(currentPackage, values[0], totalSize);
        }
    }
    
    @Override
    protected void onPostExecute(HashMap<ISPackage, ISError> result) {
        onDownloadDone(result);
    }
    
    @Override
    protected void onCancelled(HashMap<ISPackage, ISError> result) {
        onDownloadCancelled(result);
    }
    
    /**
     * Overridable hooks for subclasses; completion and cancellation differ only in the super call.
     */
    protected void onDownloadDone(HashMap<ISPackage, ISError> result){
        super.onPostExecute(result);
        if (this.listener != null){
            listener.onPackageUpdateDone(result);
        }
    }
    
    protected void onDownloadCancelled(HashMap<ISPackage, ISError> result){
        if (this.listener != null){
            listener.onPackageUpdateDone(result);
        }
    }
    
}
