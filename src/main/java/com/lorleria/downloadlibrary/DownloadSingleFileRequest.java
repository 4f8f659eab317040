/*
 * Describes one file to download and normalizes its settings at construction. The URL must be http
 * or https, and missing values are derived from the URL, its MD5 or DownloadConfig. The result
 * always holds a destination folder ending with "/" and a non-empty file name. The Builder keeps
 * optional settings as nullable values so null means unset. The request id hashes URL, folder and
 * name, and any invalid input surfaces as a DownloadException from build().
 */
package com.lorleria.downloadlibrary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.FileNames;
import unnamed.Md5Utils;

public class DownloadSingleFileRequest extends DownloadFileRequest {
    private String mSourceUrl;
    private String mSourceMd5;
    private String mDestParentFolderPath;
    private String mDestFileName;
    private boolean mZipFile;
    private boolean mUnzipFlag;
    private int mWeight;
    /**
     * Optional; stored as given and may be null.
     */
    private FileDownloadedChecker mFileDownloadedChecker;

    /**
     * Each step uses values settled by earlier ones: zip detection needs the checked URL, the
     * unzip flag needs the zip result, and the file name needs the MD5 and the unzip flag. The id
     * comes last, from the final URL, folder and name.
     */
    private DownloadSingleFileRequest(String sourceUrl,
                                      String sourceMd5, String destParentFolderPath,
                                      String destSubFolderName, String destFileName,
                                      Boolean isZipFile, Boolean unzipFlag,
                                      Integer weight, FileDownloadedChecker customFileDownloadedChecker) throws DownloadException {
        super(1);

        mSourceUrl = verifySourceUrl(sourceUrl);
        mZipFile = verifyZipFile(isZipFile, mSourceUrl, destFileName);
        mUnzipFlag = verifyUnzipFlag(unzipFlag, mZipFile);
        mSourceMd5 = verifySourceMd5(sourceUrl, sourceMd5);
        mDestParentFolderPath = verifyDestFolderPath(destParentFolderPath, destSubFolderName);
        mDestFileName = verifyDestFileName(destFileName, mSourceUrl, mSourceMd5, mUnzipFlag);
        mWeight = verifyWeight(weight);
        mFileDownloadedChecker = customFileDownloadedChecker;
        // MD5, zip, unzip, weight and checker are not part of the id, so requests that differ only
        // in those share one id and thus one DownloadSession entry.
        mRequestId = buildRequestId(mSourceUrl, mDestParentFolderPath, mDestFileName);
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getSourceMd5() {
        return mSourceMd5;
    }

    public String getDestParentFolderPath() {
        return mDestParentFolderPath;
    }

    public String getDestFileName() {
        return mDestFileName;
    }

    public boolean isZipFile() {
        return mZipFile;
    }

    public boolean needUnzip() {
        return mUnzipFlag;
    }

    public int getWeight() {
        return mWeight;
    }

    public FileDownloadedChecker getFileDownloadedChecker() {
        return mFileDownloadedChecker;
    }

    /**
     * Example: folder "/data/dl/" and name "m.zip" give "/data/dl/m.zip", and a temp path of
     * "/data/dl/m.zip.tmp".
     */
    public String getDestFilePath() {
        return mDestParentFolderPath + mDestFileName;
    }

    public String getDestTempFilePath() {
        return getDestFilePath() + ".tmp";
    }

    /**
     * Null unless unzipping. Otherwise it is a folder in the parent folder, named by
     * FileNames.baseName of the file name and ending with "/".
     */
    public String getDestUnzipFolderPath() {
        if(!needUnzip()) {
            return null;
        }

        String dirName = FileNames.baseName(mDestFileName);
        return mDestParentFolderPath + dirName + "/";
    }

    /**
     * True only if super.equals is true and the request ids match; the instanceof test also
     * rejects null.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(!super.equals(o)) {
            result = false;
        } else if(o == null || !(o instanceof DownloadSingleFileRequest)) {
            result = false;
        } else {
            DownloadSingleFileRequest r = (DownloadSingleFileRequest)o;
            result = getRequestId().equals(r.getRequestId());
        }
        return result;
    }

    private static String verifySourceUrl(String sourceUrl) throws DownloadException {
        try {
            if(!sourceUrl.startsWith("http://")
                    && !sourceUrl.startsWith("https://")) {
                throw new Exception();
            }
            return sourceUrl;
        } catch (Exception e) {
            throw new DownloadException("sourceUrl invalid");
        }
    }

    /**
     * A null or empty MD5 falls back to the digest of the URL; a null digest is an error.
     */
    private static String verifySourceMd5(String sourceUrl, String sourceMd5) throws DownloadException {
        try {
            if(sourceMd5 == null || sourceMd5.isEmpty()) {
                sourceMd5 = Md5Utils.digest(sourceUrl);
            }
            if(sourceMd5 == null) {
                throw new Exception();
            }
            return sourceMd5;
        } catch (Exception e) {
            throw new DownloadException("sourceMd5 invalid");
        }
    }

    /**
     * A null or empty root uses the configured default, exactly "/" is rejected, and a trailing
     * "/" is added. A null default makes endsWith throw, which is reported as invalid.
     */
    private static String verifyDestFolderPath(String destRootFolderPath, String destSubFolderPath) throws DownloadException {
        try {
            if(destRootFolderPath == null || destRootFolderPath.isEmpty()) {
                //use default root path
                destRootFolderPath = DownloadConfig.getInstance().getDownloadRootFolderPath();
            } else if(destRootFolderPath.equals("/")) {
                //root path can't be "/"
                throw new Exception();
            }
            if(!destRootFolderPath.endsWith("/")) {
                destRootFolderPath += "/";
            }

            if(destSubFolderPath != null && !destSubFolderPath.isEmpty()) {
                //subpath can't start or end with "/"
                if(destSubFolderPath.startsWith("/")) {
                    // One leading and one trailing slash are stripped. Example: root "/data/x"
                    // with sub "/img/" gives "/data/x/img/", while sub "/" becomes empty and adds
                    // nothing.
                    destSubFolderPath = destSubFolderPath.substring("/".length());
                }
                if(destSubFolderPath.endsWith("/")) {
                    destSubFolderPath = destSubFolderPath.substring(0, destSubFolderPath.length() - "/".length());
                }
                // A second slash at either end, as in "//img", is rejected.
                if(destSubFolderPath.startsWith("/") || destSubFolderPath.endsWith("/")) {
                    throw new Exception();
                }
                if(!destSubFolderPath.isEmpty()) {
                    destRootFolderPath += (destSubFolderPath + "/");
                }
            }
            return destRootFolderPath;
        } catch (Exception e) {
            throw new DownloadException("dest folder path invalid");
        }
    }

    /**
     * Without a name, uses the MD5 plus the URL's extension. If the URL has none and unzipping is
     * on, "zip" is used, so MD5 "ab" gives "ab.zip"; otherwise the name is the bare MD5. A given
     * name must not begin or end with "/".
     */
    private static String verifyDestFileName(String destFileName, String sourceUrl, String sourceMd5, boolean unzipFlag) throws DownloadException {
        try {
            if (destFileName == null || destFileName.isEmpty()) {
                String extension = FileNames.extension(sourceUrl);
                if(extension == null && unzipFlag) {
                    extension = "zip";
                }
                destFileName = extension != null ? sourceMd5 + "." + extension : sourceMd5;
            } else if(destFileName.startsWith("/") || destFileName.endsWith("/")) {
                //destFileName must not start or end with "/"
                throw new Exception();
            } else if(unzipFlag && FileNames.extension(destFileName) == null) {
                // A given name to be unzipped gets ".zip" only if it has no extension.
                destFileName += ".zip";
            }

            if(destFileName.isEmpty()) {
                throw new Exception();
            }
            return destFileName;
        } catch (Exception e) {
            throw new DownloadException("dest file name invalid");
        }
    }

    /**
     * An explicit setting wins. Otherwise the destination name's extension is checked first, then
     * the URL's, and only an exact "zip" counts.
     */
    private static boolean verifyZipFile(Boolean isZipFile, String sourceUrl, String destFileName) throws DownloadException {
        try {
            boolean result;
            if(isZipFile == null) {
                String extension = null;
                if(destFileName != null) {
                    extension = FileNames.extension(destFileName);
                }
                if(extension == null) {
                    extension = FileNames.extension(sourceUrl);
                }
                result = extension != null && extension.equals("zip");
            } else {
                result = isZipFile;
            }
            return result;
        } catch (Exception e) {
            throw new DownloadException("check zip file invalid");
        }
    }

    private static boolean verifyUnzipFlag(Boolean unzipFlag, boolean isZipFile) throws DownloadException {
        try {
            boolean result = false;
            // Non-zip files never unzip, even when unzipFlag is true; for zips, an unset flag
            // takes the configured default.
            if(isZipFile) {
                if(unzipFlag == null) {
                    result = DownloadConfig.getInstance().needUnzip();
                } else {
                    result = unzipFlag.booleanValue();
                }
            }
            return result;
        } catch (Exception e) {
            throw new DownloadException("unzip flag invalid");
        }
    }

    /**
     * Null or 0 becomes 1; negative values pass through unchanged.
     */
    private static int verifyWeight(Integer weight) {
        return weight == null || weight.intValue() == 0 ? 1 : weight.intValue();
    }

    /**
     * Hashes "url_folder_name"; a null digest or any exception becomes a DownloadException.
     */
    private static String buildRequestId(String sourceUrl, String destFolderPath, String destFileName) throws DownloadException {
        try {
            String requestId = Md5Utils.digest(sourceUrl + "_" + destFolderPath + "_" + destFileName);
            if(requestId != null) {
                return requestId;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw new DownloadException("build request id failed");
        }
    }

    /**
     * Boxed fields stay null until set, which the request's checks read as "derive the value or
     * use the default".
     */
    public static class Builder {
        private String mSourceUrl;
        private String mSourceMd5;
        private String mDestParentFolderPath;
        private String mDestSubFolderName;
        private String mDestFileName;
        private Boolean mZipFile;
        private Boolean mUnzipFlag;
        private Integer mWeight;
        private FileDownloadedChecker mFileDownloadedChecker;

        /**
         * A null URL is accepted here and only fails in build().
         */
        public Builder(@NonNull String sourceUrl) {
            mSourceUrl = sourceUrl;
        }

        public Builder sourceMd5(@Nullable String sourceMd5) {
            mSourceMd5 = sourceMd5;
            return this;
        }

        public Builder destParentFolderPath(@Nullable String destParentFolderPath) {
            mDestParentFolderPath = destParentFolderPath;
            return this;
        }

        public Builder destSubFolderName(@Nullable String destSubFolderName) {
            mDestSubFolderName = destSubFolderName;
            return this;
        }

        public Builder destFileName(@Nullable String destFileName) {
            mDestFileName = destFileName;
            return this;
        }

        public Builder zipFile(boolean isZipFile) {
            mZipFile = new Boolean(isZipFile);
            return this;
        }

        public Builder unzipFlag(boolean unzipFlag) {
            mUnzipFlag = new Boolean(unzipFlag);
            return this;
        }

        public Builder weight(int weight) {
            mWeight = new Integer(weight);
            return this;
        }

        public Builder fileDownloadedChecker(@Nullable FileDownloadedChecker fileDownloadedChecker) {
            mFileDownloadedChecker = fileDownloadedChecker;
            return this;
        }

        /**
         * Runs all checks in the constructor and throws a DownloadException on the first invalid
         * setting.
         */
        public DownloadSingleFileRequest build() throws DownloadException {
            return new DownloadSingleFileRequest(mSourceUrl
                    , mSourceMd5
                    , mDestParentFolderPath
                    , mDestSubFolderName
                    , mDestFileName
                    , mZipFile
                    , mUnzipFlag
                    , mWeight
                    , mFileDownloadedChecker);
        }
    }
}
