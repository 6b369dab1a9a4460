/*
 * Static helpers with no instances, grouped by concern: string comparison and hex encoding, file
 * and directory management, soft keyboard, email intents and notifications, jPCT texture, geometry
 * and screen-visibility checks, MD5 digests, colour conversion and permission checks. The only
 * state the class keeps is the compiled hex pattern, while addColorTexture shares textures through
 * the jPCT TextureManager singleton under colour-derived names. The MD5 helpers chain: the string
 * and check variants call getMD5Sum, then pass the digest to toHexString or sameBytes. Most
 * methods report failure by returning false or null rather than throwing.
 */
package com.ralnono.lbs.common.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.ResourceIds;
import com.ralnono.lbs.map.render.ISWorld;
import com.threed.jpct.ITextureEffect;
import com.threed.jpct.Interact2D;
import com.threed.jpct.NPOTTexture;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.ExtendedPrimitives;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ISUtils {

    /**
     * Accepts a run of hex digits of any length with optional surrounding whitespace, so "  0aFF "
     * and odd-length runs like "abc" both match.
     */
    private static final Pattern hexPattern = Pattern.compile("^\\s*[0-9A-Fa-f]*\\s*$", Pattern.CASE_INSENSITIVE);

    private ISUtils() {}
    
    /**
     * Classic dynamic-programming edit distance: cost[i][j] holds the distance between the first i
     * chars of s0 and the first j chars of s1, using O(len0*len1) memory. For "ab" vs "b":
     * cost[1][1]=1 (replace a by b), cost[2][1]=min(1+0, 1+1, 2+1)=1, so the result is 1. Null
     * strings throw.
     */
    public static int calculateLevenshteinDistance(String s0, String s1) {
        int len0 = s0.length() + 1;
        int len1 = s1.length() + 1;
        // the array of distances
        int[][] cost = new int[len0][len1];
        // initial cost of skipping prefix in String s0
        for (int i = 0; i < len0;i++) {
            // Turning an i-char prefix into an empty string takes i deletions.
            cost[i][0] = i;
        }
        // initial cost of skipping prefix in String s1
        for (int j = 0; j < len1; j++) {
            cost[0][j] = j;
        }
        // dynamically computing the array of distances
        // transformation cost for each letter in s0
        for (int i = 1; i < len0; i++) {
            // transformation cost for each letter in s1
            for (int j = 1; j < len1; j++) {
                // matching current letters in both strings
                int match = (s0.charAt(i - 1) == s1.charAt(j - 1)) ? 0 : 1;
                // computing cost for each transformation
                int cost_replace = cost[i - 1][j - 1] + match;
                // Insert and delete both cost 1, so the distance is symmetric in its two
                // arguments.
                int cost_insert  = cost[i - 1][j] + 1;
                int cost_delete  = cost[i][j - 1] + 1;
                // keep minimum cost
                cost[i][j] = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
            }
        }
        // the distance is now at the bottom right of matrix
        return cost[len0 - 1][len1 - 1];
    }

    /**
     * Remove spaces and special char.
     * @param s the string to normalize
     * @return the string normalized
     */
    public static String normalize(String s) {
        // Without the Unicode flag, \W is anything but ASCII letters, digits and underscore, so
        // accented letters are removed too: "A-1 b_2!" becomes "A1b_2".
        return s
            .replaceAll("\\s", "")
            .replaceAll("\\W", "");
    }

    /**
     * Two lowercase digits per byte: {0x0A, (byte)0xFF} gives "0aff". hexStringToByteArray
     * reverses this.
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            // Masking with 0xff widens the signed byte to its unsigned value 0..255 before
            // formatting.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Only checks the character set; it doesn't require an even digit count, which
     * hexStringToByteArray needs.
     */
    public static boolean isHexadecimal(String data) {
        return hexPattern.matcher(data).matches();
    }

    /**
     * Create the parent directory of the specific file if needed
     * @param aPath the path of the file
     * @return <value>true</value> if success, else otherwise
     */
    public static boolean createDirIfNeeded(String aPath) {
        boolean ret = false;
        File myFile = new File(aPath);
        String myStrFolder = myFile.getParent();
        if (myStrFolder != null) {
            File myFolder = new File(myStrFolder);
            if (!myFolder.exists()) {
                ret = myFolder.mkdirs();
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Create the folder if it doesn't exist
     * @param aPath the folder path
     * @return <value>true</value> if success or if the folder already exists, else otherwise
     */
    public static boolean createDir(String aPath) {
        boolean ret = false;
        if (aPath != null && !aPath.isEmpty()) {
            File myFolder = new File(aPath);
            if (myFolder.exists()) {
                ret = true;
            } else {
                ret = myFolder.mkdirs();
            }
        }

        return ret;
    }

    /**
     * Deletes every child of aParentDir whose name is not in aChildrenToKeep (compared
     * case-insensitively), leaving aParentDir itself in place. With aKeepRecursive, subdirectories
     * are only emptied by the same rule and the keep list applies at every depth; without it, an
     * unkept subdirectory is removed whole, including any kept names inside. aChildrenToKeep must
     * be non-null whenever the directory has children.
     */
    public static void deleteSubDir(File aParentDir, String[] aChildrenToKeep, boolean aKeepRecursive) {
        if (aParentDir != null && aParentDir.exists() && aParentDir.isDirectory()) {
            String[] myChildren = aParentDir.list();
            if (myChildren != null) {
                for (String myChildStr : myChildren) {
                    // Children are rebuilt from the absolute path so the check below works no
                    // matter what the process's working directory is.
                    File myChild = new File(aParentDir.getAbsolutePath() + "/" + myChildStr);
                    if (myChild.exists()) {
                        boolean myToIgnore = false;
                        for (String myIgn : aChildrenToKeep) {
                            if (myIgn.equalsIgnoreCase(myChild.getName())) {
                                myToIgnore = true;
                                break;
                            }
                        }

                        if (!myToIgnore) {
                            if (myChild.isDirectory()) {
                                if (aKeepRecursive) {
                                    deleteSubDir(myChild, aChildrenToKeep, aKeepRecursive);
                                } else {
                                    deleteDir(myChild);
                                }
                            } else {
                                // The result of delete is ignored, so a file that can't be removed
                                // stays silently.
                                myChild.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delete a directory and all subdirectory
     *
     * @param aDirectoryToRemove the root directory to remove
     * @return <value>true</value> if the directory have been deleted, else otherwise
     */
    public static boolean deleteDir(File aDirectoryToRemove){
        boolean myFlagRemove = false;

        if(aDirectoryToRemove != null){
            if (aDirectoryToRemove.exists()) {
                if(aDirectoryToRemove.isDirectory()){
                    String[] myChildren = aDirectoryToRemove.list();
                    if(myChildren != null){
                        for(String myStrChild : myChildren){
                            File myChild =  new File(aDirectoryToRemove.getAbsolutePath()+"/"+myStrChild);
                            if(myChild.exists()){
                                if(myChild.isDirectory()){
                                    deleteDir(myChild);
                                }else{
                                    myChild.delete();
                                }
                            }
                        }
                    }

                    // The directory's own delete result is the only one reported.
                    myFlagRemove = aDirectoryToRemove.delete();
                }
            }else{
                return true;
            }
        }

        return myFlagRemove;
    }

    /**
     * @param aSrcStream
     * @param aDest
     * @return true if the stream have been copied or false otherwise
     */
    public static boolean copyFile(InputStream aSrcStream, File aDest){
        boolean ret = false;
        FileOutputStream myOutputStream = null;

        try {
            ret = true;
            myOutputStream = new FileOutputStream(aDest);
            byte[] buf = new byte[1024];
            int len;
            while ((len = aSrcStream.read(buf)) != -1){
                myOutputStream.write(buf, 0, len);
            }

            myOutputStream.close();
            aSrcStream.close();
        }catch (IOException ex){
            ret = false;
        } finally {
            // A second close after the explicit one above is harmless; this release matters on the
            // exception path.
            closeQuietly(myOutputStream);
        }
        return ret;
    }

    /**
     * @param aOriginalFile
     * @param aDestFile
     * @return true if the file have been copied or false otherwise
     */
    public static boolean copyFile(File aOriginalFile,File aDestFile){
        boolean ret = false;
        FileInputStream myFileInputStream = null;
        FileOutputStream myFileOutputStream = null;
        try {

            myFileInputStream = new FileInputStream(aOriginalFile);
            myFileOutputStream = new FileOutputStream(aDestFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = myFileInputStream.read(buf)) > 0){
                myFileOutputStream.write(buf, 0, len);
            }

            myFileInputStream.close();
            myFileOutputStream.close();
            ret = true;
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
        } finally {
            closeQuietly(myFileInputStream);
            closeQuietly(myFileOutputStream);
        }

        return ret;
    }

    /**
     * Recurses into subdirectories, creating target folders as needed; a plain file source is
     * copied straight to targetLocation. A directory reports true once it has looped over its
     * children, whatever the children's own results were.
     */
    public static boolean copyDirectory(File sourceLocation , File targetLocation) {
        boolean ret = false;

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
            }
            ret = true;
        } else {

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(sourceLocation);
                out = new FileOutputStream(targetLocation);

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                ret = true;
            } catch (IOException e) {
            	// Logged rather than thrown, so the method returns false for this file.
            	ISLog.d("File", "Unable to copy directory from "+sourceLocation.getAbsolutePath()+" to "+targetLocation.getAbsolutePath(), e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        return ret;
    }

    /**
     * Decodes the whole file with the platform default charset. An empty file gives an empty
     * string, while a missing or unreadable file gives null, so callers must check for null.
     */
    public static String readTextFile(File aSource) {
        String myTextFile = "";
        FileInputStream myFileInputStream = null;

        try {
            myFileInputStream = new FileInputStream(aSource);
            ByteArrayOutputStream myBytes = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int len;
            while ((len = myFileInputStream.read(buf)) != -1) {
                myBytes.write(buf, 0, len);
            }
            myTextFile = new String(myBytes.toByteArray());

            myFileInputStream.close();
        } catch (IOException ex) {
            myTextFile = null;
        } finally {
            closeQuietly(myFileInputStream);
        }

        return myTextFile;
    }

    /**
     * Swallows close errors so finally blocks can release a stream that may already be closed or
     * only half opened.
     */
    private static void closeQuietly(Closeable aCloseable) {
        if (aCloseable != null) {
            try {
                aCloseable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Encodes with the platform default charset; null text gives false and writes nothing.
     */
    public static boolean writeTextFile(String aTextFile, String aFilePath){
        boolean ret = false;

        if(aTextFile!=null){
            ret = logBinaryArrayIntoFile(aTextFile.getBytes(), aFilePath);
        }

        return ret;
    }

    /**
     * Creates or overwrites the file but not its folders, so pair it with createDirIfNeeded for
     * new paths. Returns false on any IOException; a null array throws.
     */
    public static boolean logBinaryArrayIntoFile(byte[] aBinArray, String aFilePath){
        boolean ret = true;
        try {
            FileOutputStream fos = new FileOutputStream(aFilePath);
            fos.write(aBinArray, 0, aBinArray.length);
            fos.close();
        } catch (IOException e){
            ret = false;
        }

        return ret;
    }
    
    /**
     * Delete a File
     *
     * @param aFileToDelete the file to Delete
     * @return <value>true</value> if the file have been deleted, else otherwise
     */
    public static boolean deleteFile(File aFileToDelete){
        boolean myFlagRemove = false;

        if(aFileToDelete != null){
            if (aFileToDelete.exists()) {
                myFlagRemove = aFileToDelete.delete();
            } else {
                myFlagRemove = true;
            }
        }
        
        return myFlagRemove;
    }
    
    /**
     * toggleSoftInputFromWindow hides the keyboard if it is already showing, so this opens it only
     * when it is currently hidden.
     */
    public static void openVirtualKeyboard(View aView) {
        InputMethodManager mgr = (InputMethodManager) aView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInputFromWindow(aView.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideVirtualKeyboard(View aView) {
        InputMethodManager imm = (InputMethodManager) aView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(aView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus is requested after hiding so the view keeps input focus.
        aView.requestFocus();
    }

    /**
     * Sends an email with attachments
     * @param aParent the context starting the email activity
     * @param filePaths files to attach
     */
    public static void email(Context aParent, String emailTo, String emailCC, String subject, String emailText, List<String> filePaths) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        if (emailTo != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        }
        if (emailCC != null) {
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{emailCC});
        }
        if (subject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (emailText != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        //Add Attachment
        final ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (String filePath : filePaths) {
            uriList.add(Uri.fromFile(new File(filePath)));
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        aParent.startActivity(emailIntent);
    }

    /**
     * Sends an email with attachments
     * @param aParent the parent activity
     * @param aRequestResult the request code passed to startActivityForResult
     * @param filePaths files to attach
     */
    public static void email(Activity aParent, int aRequestResult, String emailTo, String emailCC, String subject, String emailText, List<String> filePaths) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        if (emailTo != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        }
        if (emailCC != null) {
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{emailCC});
        }
        if (subject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(emailText!=null){
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        //Add Attachment
        final ArrayList<Uri> uriList= new ArrayList<Uri>();
        for (String filePath : filePaths) {
            uriList.add(Uri.fromFile(new File(filePath)));
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        aParent.startActivityForResult(emailIntent, aRequestResult);
    }
    
    /**
     * Posting again with the same aNotifyID replaces the shown notification, and
     * cancelNotification with that ID removes it.
     */
    public static void sendNotification(Context aParent, int aNotifyID, String aTitle, String aMsg, int aColor){

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(aParent);
        mBuilder.setSmallIcon(ResourceIds.DrawableRes.ic_ralnono_beacon)
        .setContentTitle(aTitle)
        .setContentText(aMsg);
        // Priority 2 is NotificationCompat.PRIORITY_MAX and visibility 1 is VISIBILITY_PUBLIC; the
        // vibrate pattern waits 0 ms, then vibrates for 1000 ms.
        mBuilder.setColor(aColor)
        .setPriority(2)
        .setVibrate(new long[]{0,1000})
        .setVisibility(1);

        NotificationManager mNotificationManager = (NotificationManager) aParent.getSystemService(Context.NOTIFICATION_SERVICE);
        
        mNotificationManager.notify(aNotifyID, mBuilder.build());
    }
    
    public static void cancelNotification(Context aParent, int aNotifyID){
        NotificationManager mNotificationManager = (NotificationManager) aParent.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(aNotifyID);
    }
    
    /**
     * Looks the object up by its ID in aWorld rather than by reference. An ID of -100 is reported
     * absent without a lookup, and any exception from the lookup also yields false.
     */
    public static boolean isInWorld(World aWorld, Object3D aObject){
        boolean ret = false;

        if(aWorld!=null && aObject!=null){
            try {
                if(aObject.getID() != -100){
                    Object3D object3D = aWorld.getObject(aObject.getID());
                    ret = object3D != null;
                }
            }catch (Exception e){
            }
        }

        return ret;
    }
    
    /**
     * Fills a 2x2 bitmap with one colour and wraps it without alpha; the texture isn't registered
     * with the TextureManager, so the caller owns it.
     */
    public static Texture createTexture(int aColor){
        Bitmap myBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);   

        Canvas myCanvas = new Canvas(myBitmap);
        myCanvas.drawColor(aColor);

        Texture myTexture = new Texture(myBitmap, false);

        return myTexture;
    }
    
    /**
     * Caches one 1x1 alpha texture per colour in the shared TextureManager, keyed by the colour's
     * decimal string, so 0xFFFF0000 becomes "-65536" and later calls with it reuse the stored
     * texture.
     */
    public static String addColorTexture(int aColor){
        String aID = aColor+"";

        if(!TextureManager.getInstance().containsTexture(aID)){
            Bitmap myBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            Canvas myCanvas = new Canvas(myBitmap);
            myCanvas.drawARGB(Color.alpha(aColor), Color.red(aColor), Color.green(aColor), Color.blue(aColor));
            Texture myTexture = new Texture(myBitmap, true);
            TextureManager.getInstance().addTexture(aID, myTexture);
        }

        return aID;
    }

    /**
     * Builds a white NPOT texture of the bitmap's size, then applies an effect whose apply copies
     * the bitmap's pixels into the texture's output buffer. The effect keeps a reference to the
     * bitmap, so the bitmap must stay readable while the effect may be applied; containsAlpha
     * returning false means the texture is treated as opaque.
     */
    public static NPOTTexture createNPOTTexture(final Bitmap bitmap) {
        NPOTTexture texture = new NPOTTexture(bitmap.getWidth(), bitmap.getHeight(), RGBColor.WHITE);
        ITextureEffect effect = new ITextureEffect() {
            @Override
            public void apply(int[] out, int[] in) {
                bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
             }

            @Override
            public boolean containsAlpha() {
                return false;
            }

            @Override
            public void init(Texture texture) {
            }
        };
        texture.setEffect(effect);
        texture.applyEffect();
        return texture;
    }

    /**
     * n points give n-1 boxes, one per consecutive pair. An empty list throws, because it asks
     * ArrayList for a capacity of -1.
     */
    public static List<Object3D> create3DPolyLine(List<SimpleVector> points, float height, float depth) {
        List<Object3D> lines = new ArrayList<Object3D>(points.size() - 1);
        for (int i = 0; i < points.size() - 1; i++) {
            lines.add(createLine(points.get(i), points.get(i + 1), height, depth));
        }
        return lines;
    }

    public static Object3D createLine(SimpleVector a, SimpleVector b, float height, float depth) {
        // calcAngle gives the unsigned angle between the segment's XY direction and +X, so the
        // sign is picked below from the direction of travel in Y.
        float angle = new SimpleVector(b.x - a.x, b.y - a.y, 0.0f).calcAngle(new SimpleVector(1.0f, 0.0f, 0.0f));
        // The box length is the full 3D distance between the points, Z included.
        Object3D line = ExtendedPrimitives.createBox(new SimpleVector(a.distance(b), height, depth));
        line.rotateZ(a.y < b.y ? -angle : angle);
        // Centred on the XY midpoint, with Z set so the box rises from just below the ground
        // plane. For a=(0,0), b=(0,2): angle is pi/2, a.y<b.y, so rotateZ(-pi/2), and the origin
        // is (0, 1, height/2 - 0.1).
        line.setOrigin(new SimpleVector((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f, height / 2.0f - 0.1));
        return line;
    }

    public static boolean isOnScreen(ISWorld aWorld, SimpleVector aPoint) {
        // A null projection, returned when the point can't be mapped to the screen, counts as
        // off-screen; the bounds are strict, so an edge pixel counts as outside.
        SimpleVector projected = Interact2D.project3D2D(aWorld.getCamera(), aWorld.getFrameBuffer(), aPoint);
        return projected != null && projected.x > 0.0f && projected.x < aWorld.getFrameBuffer().getWidth()
                && projected.y > 0.0f && projected.y < aWorld.getFrameBuffer().getHeight();
    }

    /**
     * @param aBoundingBox minX, maxX, minY, maxY, minZ, maxZ
     */
    public static boolean isOnScreen(ISWorld aWorld, float[] aBoundingBox) {
        boolean ret = false;
        float minX = aBoundingBox[0];
        float maxX = aBoundingBox[1];
        float minY = aBoundingBox[2];
        float maxY = aBoundingBox[3];
        float minZ = aBoundingBox[4];
        float maxZ = aBoundingBox[5];

        // check the top face first, then the bottom face
        SimpleVector topMin = Interact2D.project3D2D(aWorld.getCamera(), aWorld.getFrameBuffer(),
                new SimpleVector(minX, minY, maxZ));
        SimpleVector topMax = Interact2D.project3D2D(aWorld.getCamera(), aWorld.getFrameBuffer(),
                new SimpleVector(maxX, maxY, maxZ));
        if (topMin != null && topMax != null) {
            RectF rect = new RectF(Math.min(topMin.x, topMax.x), Math.min(topMin.y, topMax.y),
                    Math.max(topMin.x, topMax.x), Math.max(topMin.y, topMax.y));
            // RectF.intersect also shrinks the receiver, so a throwaway screen rectangle is built
            // for each test.
            ret = new RectF(0.0f, 0.0f, aWorld.getFrameBuffer().getWidth(), aWorld.getFrameBuffer().getHeight())
                    .intersect(rect);
        }

        if (!ret) {
            SimpleVector bottomMin = Interact2D.project3D2D(aWorld.getCamera(), aWorld.getFrameBuffer(),
                    new SimpleVector(minX, minY, minZ));
            SimpleVector bottomMax = Interact2D.project3D2D(aWorld.getCamera(), aWorld.getFrameBuffer(),
                    new SimpleVector(maxX, maxY, minZ));
            if (bottomMin != null && bottomMax != null) {
                RectF rect = new RectF(Math.min(bottomMin.x, bottomMax.x), Math.min(bottomMin.y, bottomMax.y),
                        Math.max(bottomMin.x, bottomMax.x), Math.max(bottomMin.y, bottomMax.y));
                ret = new RectF(0.0f, 0.0f, aWorld.getFrameBuffer().getWidth(), aWorld.getFrameBuffer().getHeight())
                        .intersect(rect);
            }
        }

        return ret;
    }

    /**
     * Returns the 16-byte raw digest, or null for null input or when MD5 isn't available.
     */
    public static byte[] getMD5Sum(byte[] aContent) {
        byte[] ret = null;
        if (aContent != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(aContent, 0, aContent.length);
                ret = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Streams the file in 100 KB chunks, so large files aren't loaded whole; any IO or algorithm
     * error gives null.
     */
    public static byte[] getMD5Sum(File aContent) {
        byte[] ret = null;
        if (aContent != null) {
            FileInputStream myFileInputStream = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                myFileInputStream = new FileInputStream(aContent);
                byte[] buf = new byte[102400];
                int len;
                while ((len = myFileInputStream.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
                ret = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (myFileInputStream != null) {
                    try {
                        myFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 32 lowercase hex digits, or null whenever getMD5Sum returns null.
     */
    public static String getMD5SumStr(byte[] aContent) {
        return toHexString(getMD5Sum(aContent));
    }

    public static String getMD5SumStr(File aContent) {
        return toHexString(getMD5Sum(aContent));
    }

    private static String toHexString(byte[] aBytes) {
        String ret = null;
        if (aBytes != null) {
            StringBuilder sb = new StringBuilder(aBytes.length * 2);
            for (byte b : aBytes) {
                // Formatter renders a negative Byte as its unsigned value, so (byte)0xFF still
                // prints "ff" without masking.
                sb.append(String.format("%02x", b));
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Compares against a raw 16-byte digest, not a hex string; use hexStringToByteArray first if
     * only hex is known.
     */
    public static boolean checkMD5Sum(byte[] aContent, byte[] aMd5) {
        boolean ret = false;
        if (aMd5 != null && aContent != null) {
            ret = sameBytes(getMD5Sum(aContent), aMd5);
        }
        return ret;
    }

    public static boolean checkMD5Sum(File aContent, byte[] aMd5) {
        boolean ret = false;
        if (aMd5 != null && aContent != null) {
            ret = sameBytes(getMD5Sum(aContent), aMd5);
        }
        return ret;
    }

    /**
     * Two nulls are not considered equal; lengths are compared before any element.
     */
    private static boolean sameBytes(byte[] aFirst, byte[] aSecond) {
        if (aFirst != null && aSecond != null && aFirst.length == aSecond.length) {
            for (int i = 0; i < aFirst.length; i++) {
                if (aFirst[i] != aSecond[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Expects an even-length string of bare hex digits, without the whitespace isHexadecimal
     * tolerates. "0aff": (0<<4)+10 = 0x0A, then (15<<4)+15 = 255, stored as (byte)-1.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Splits a packed ARGB int into channels: 0x80FF0000 gives red 255, green 0, blue 0, alpha
     * 128. A null Integer throws on unboxing.
     */
    public static RGBColor getRGBColor(Integer aColor) {
        int alpha = Color.alpha(aColor);
        int red = Color.red(aColor);
        int green = Color.green(aColor);
        int blue = Color.blue(aColor);
        return new RGBColor(red, green, blue, alpha);
    }

    public static RGBColor getRGBColor(String aColor) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws
        // IllegalArgumentException for anything else.
        return getRGBColor(Integer.valueOf(Color.parseColor(aColor)));
    }

    public static boolean hasPermission(String aPermission) {
        // getInstance is called, and its result discarded, before the static context lookup below.
        Ralnono.getInstance();
        Context ctx = Ralnono.getApplicationContext();
        // A null application context reports the permission as not granted.
        return ctx != null && ctx.getPackageManager()
                .checkPermission(aPermission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission() {
        // Either location permission is enough.
        return hasPermission("android.permission.ACCESS_COARSE_LOCATION")
                || hasPermission("android.permission.ACCESS_FINE_LOCATION");
    }
}
