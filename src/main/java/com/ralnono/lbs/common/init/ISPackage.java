package com.ralnono.lbs.common.init;

import com.ralnono.lbs.common.utils.ISUtils;

import java.io.File;

/*** Representing a specific package on a server */
public class ISPackage {
    /**
     * Constructor
     *
     * @param aType    Package type
     * @param aUrl     Url
     * @param aVersion Version
     * @param aMD5     MD5
     * @param aSize    Size
     */
    public ISPackage(String aType, String aUrl, int aVersion, String aMD5, long aSize) {
        // An unrecognised type string produces a package of type UNKNOWN.
        this(ISEPackageType.getFromValue(aType), aUrl, aVersion, aMD5, aSize);
    }

    /**
     * Constructor
     *
     * @param aType    Package Type
     * @param aUrl     Url
     * @param aVersion Version
     * @param aMD5     MD5
     * @param aSize    Size
     */
    public ISPackage(ISEPackageType aType, String aUrl, int aVersion, String aMD5, long aSize) {
        type = aType;
        url = aUrl;
        version = aVersion;
        md5 = aMD5;
        size = aSize;

        // Separate the file name from the URL
        // Get characters after last '/'
        int last_ = (url == null) ? -1 : url.lastIndexOf("/");
        // The part after the last '/' is taken only when a character follows it. For "a/b/pkg.zip"
        // fileName is "pkg.zip". For "a/b/" or a URL with no '/', fileName is the whole URL, and a
        // null URL gives a null fileName.
        if ((last_ != -1) && (last_ < url.length() - 1)) {
            fileName = url.substring(last_ + 1);
        } else {
            fileName = url;
        }
    }

    /**
     * Return true if the package having the given parameters is already deployed
     *
     * @param aDataDirPath Archive directory path
     * @param aType        package type
     * @param aVersion     requested version
     * @return true if it is already deployed
     * @brief Is the given file already deployed with the given version
     */
    public static boolean isDeployed(String aDataDirPath, ISEPackageType aType, int aVersion) {
        boolean withGoodVersionAlreadyDeployed = false;
        String verStr = ISUtils.readTextFile(new File(aDataDirPath + "/" + aType.getDirName() + "/version"));
        // A missing or unreadable version file counts as not deployed.
        if (verStr != null) {
            try {
                int ver = Integer.parseInt(verStr);
                // Only an exact match counts. A newer or older deployed version returns false, as
                // does a version file that does not parse.
                if (ver == aVersion) {
                    withGoodVersionAlreadyDeployed = true;
                }
            } catch (NumberFormatException ex) {
            }
        }

        return withGoodVersionAlreadyDeployed;
    }

    /**
     * Getter
     *
     * @return type
     */
    public ISEPackageType getType() {
        return type;
    }

    /**
     * Getter
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * Getter
     *
     * @return version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Getter
     *
     * @return md5
     */
    public String getMD5() {
        return md5;
    }

    /**
     * Getter
     *
     * @return size
     */
    public long getSize() {
        return size;
    }

    /**
     * Getter
     *
     * @return fileName
     */
    public String getFileName() {
        return fileName;
    }


    //
    // Properties
    //

    /**
     * The type of the package
     */
    private final ISEPackageType type;

    /**
     * The url of the package
     */
    private final String url;

    /**
     * The version of the package
     */
    private final int version;

    /**
     * The md5 of the package
     */
    private final String md5;

    /**
     * The size of the package
     */
    private final long size;

    /**
     * The filename
     */
    private final String fileName;
}
