/*
 * Holds the properties of one media item as a mutable bean, with no logic beyond plain getters and
 * setters. A second set of fields prefixed videoThumbnail repeats most of the main fields, so a
 * thumbnail's attributes can sit alongside the item in the same object. Built with the no-argument
 * constructor, every String is null, every number is 0 and every flag is false until its setter is
 * called. The one-argument constructor seeds only path and cutPath.
 */
package xfkj.elvalia.model;

public class LocalMedia {
    /**
     * path, cutPath, compressPath and androidQToPath are independent fields, and setting one never
     * updates another. The one-argument constructor is the only place that fills two of them
     * together.
     */
    private String path;
    private String cutPath;
    private String compressPath;
    private String androidQToPath;
    private String fileName;
    private String folderName;
    private String parentFolderName;
    /**
     * orientation and pictureType are kept as strings, so no parsing or range check happens here.
     */
    private String orientation;
    private String pictureType;
    private String videoThumbnailPath;
    private String videoThumbnailMimeType;
    private String videoThumbnailFileName;
    private String videoThumbnailBucketDisplayName;
    private String videoThumbnailPictureType;
    private String videoThumbnailOrientation;
    private String videoThumbnailOriginalFileName;
    private String videoThumbnailDescription;
    private String description;
    private String mimeType;
    private String originalPath;
    private String originalFileName;
    private String bucketDisplayName;
    /**
     * num and position are plain ints with no range check, and both start at 0 unless set.
     */
    private int num;
    private int position;
    private int videoThumbnailWidth;
    private int videoThumbnailHeight;
    private int videoThumbnailNum;
    private int videoThumbnailPosition;
    /**
     * mimeTypeIndex is stored separately from mimeType, and setting either one leaves the other
     * unchanged.
     */
    private int mimeTypeIndex;
    private int videoThumbnailMimeTypeIndex;
    private int width;
    private int height;
    private int videoThumbnailChooseModel;
    private int chooseModel;
    /**
     * size, duration and bucketId are longs, so values past the int range fit. This class does no
     * unit conversion on them.
     */
    private long size;
    private long videoThumbnailSize;
    private long duration;
    private long videoThumbnailDuration;
    private long bucketId;
    private long videoThumbnailBucketId;
    /**
     * Each of these flags has a getter named isX, such as isChecked or isVideoThumbnailChecked,
     * and a setter named setX. The thumbnail fields themselves are named videoThumbnailIsX, and
     * all flags start false.
     */
    private boolean isChecked;
    private boolean videoThumbnailIsChecked;
    private boolean isCut;
    private boolean videoThumbnailIsCut;
    private boolean isOriginal;
    private boolean videoThumbnailIsOriginal;
    private boolean isCompressed;
    private boolean videoThumbnailIsCompressed;

    /**
     * Leaves every field at its Java default, and callers fill the item field by field through the
     * setters.
     */
    public LocalMedia() {

    }

    /**
     * cutPath starts equal to path, so getCutPath returns the given path until setCutPath replaces
     * it, while isCut stays false. A null argument leaves both fields null.
     */
    public LocalMedia(String path) {
        this.path = path;
        this.cutPath = path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    /**
     * bucketDisplayName and bucketId are separate fields, and nothing here keeps them consistent
     * with each other.
     */
    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Returns whatever cutPath holds; after the one-argument constructor this is the same string
     * as path rather than a distinct value.
     */
    public String getCutPath() {
        return cutPath;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMimeTypeIndex() {
        return mimeTypeIndex;
    }

    public int getNum() {
        return num;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    /**
     * Returns path exactly as it was given, with no normalization or existence check.
     */
    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getPosition() {
        return position;
    }

    public long getSize() {
        return size;
    }

    /**
     * The videoThumbnail getters read only the thumbnail copies and never fall back to the main
     * fields when a thumbnail value is unset.
     */
    public String getVideoThumbnailBucketDisplayName() {
        return videoThumbnailBucketDisplayName;
    }

    public long getVideoThumbnailBucketId() {
        return videoThumbnailBucketId;
    }

    public int getVideoThumbnailChooseModel() {
        return videoThumbnailChooseModel;
    }

    public String getVideoThumbnailDescription() {
        return videoThumbnailDescription;
    }

    public long getVideoThumbnailDuration() {
        return videoThumbnailDuration;
    }

    public String getVideoThumbnailFileName() {
        return videoThumbnailFileName;
    }

    public int getVideoThumbnailHeight() {
        return videoThumbnailHeight;
    }

    public String getVideoThumbnailMimeType() {
        return videoThumbnailMimeType;
    }

    public int getVideoThumbnailMimeTypeIndex() {
        return videoThumbnailMimeTypeIndex;
    }

    public int getVideoThumbnailNum() {
        return videoThumbnailNum;
    }

    public String getVideoThumbnailOrientation() {
        return videoThumbnailOrientation;
    }

    public String getVideoThumbnailOriginalFileName() {
        return videoThumbnailOriginalFileName;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public String getVideoThumbnailPictureType() {
        return videoThumbnailPictureType;
    }

    public int getVideoThumbnailPosition() {
        return videoThumbnailPosition;
    }

    public long getVideoThumbnailSize() {
        return videoThumbnailSize;
    }

    public int getVideoThumbnailWidth() {
        return videoThumbnailWidth;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    /**
     * Reads videoThumbnailIsChecked; the getter name reorders the words of the field name.
     */
    public boolean isVideoThumbnailChecked() {
        return videoThumbnailIsChecked;
    }

    public boolean isVideoThumbnailCompressed() {
        return videoThumbnailIsCompressed;
    }

    public boolean isVideoThumbnailCut() {
        return videoThumbnailIsCut;
    }

    public boolean isVideoThumbnailOriginal() {
        return videoThumbnailIsOriginal;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * The parameter is named checked, so the field isChecked can be assigned without a this
     * prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    /**
     * Replaces the value seeded by the one-argument constructor, while path keeps its own value.
     */
    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMimeTypeIndex(int mimeTypeIndex) {
        this.mimeTypeIndex = mimeTypeIndex;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    /**
     * Changing path later does not touch cutPath, so the two can differ after construction.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Each thumbnail setter writes only its own videoThumbnail field and leaves the main field of
     * the same name as it is.
     */
    public void setVideoThumbnailBucketDisplayName(String videoThumbnailBucketDisplayName) {
        this.videoThumbnailBucketDisplayName = videoThumbnailBucketDisplayName;
    }

    public void setVideoThumbnailBucketId(long videoThumbnailBucketId) {
        this.videoThumbnailBucketId = videoThumbnailBucketId;
    }

    /**
     * The parameter has the same name as the field, so this is required to write the field and not
     * the parameter.
     */
    public void setVideoThumbnailChecked(boolean videoThumbnailIsChecked) {
        this.videoThumbnailIsChecked = videoThumbnailIsChecked;
    }

    public void setVideoThumbnailChooseModel(int videoThumbnailChooseModel) {
        this.videoThumbnailChooseModel = videoThumbnailChooseModel;
    }

    public void setVideoThumbnailCompressed(boolean videoThumbnailIsCompressed) {
        this.videoThumbnailIsCompressed = videoThumbnailIsCompressed;
    }

    public void setVideoThumbnailCut(boolean videoThumbnailIsCut) {
        this.videoThumbnailIsCut = videoThumbnailIsCut;
    }

    public void setVideoThumbnailDescription(String videoThumbnailDescription) {
        this.videoThumbnailDescription = videoThumbnailDescription;
    }

    public void setVideoThumbnailDuration(long videoThumbnailDuration) {
        this.videoThumbnailDuration = videoThumbnailDuration;
    }

    public void setVideoThumbnailFileName(String videoThumbnailFileName) {
        this.videoThumbnailFileName = videoThumbnailFileName;
    }

    public void setVideoThumbnailHeight(int videoThumbnailHeight) {
        this.videoThumbnailHeight = videoThumbnailHeight;
    }

    public void setVideoThumbnailMimeType(String videoThumbnailMimeType) {
        this.videoThumbnailMimeType = videoThumbnailMimeType;
    }

    public void setVideoThumbnailMimeTypeIndex(int videoThumbnailMimeTypeIndex) {
        this.videoThumbnailMimeTypeIndex = videoThumbnailMimeTypeIndex;
    }

    public void setVideoThumbnailNum(int videoThumbnailNum) {
        this.videoThumbnailNum = videoThumbnailNum;
    }

    public void setVideoThumbnailOrientation(String videoThumbnailOrientation) {
        this.videoThumbnailOrientation = videoThumbnailOrientation;
    }

    public void setVideoThumbnailOriginal(boolean videoThumbnailIsOriginal) {
        this.videoThumbnailIsOriginal = videoThumbnailIsOriginal;
    }

    public void setVideoThumbnailOriginalFileName(String videoThumbnailOriginalFileName) {
        this.videoThumbnailOriginalFileName = videoThumbnailOriginalFileName;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public void setVideoThumbnailPictureType(String videoThumbnailPictureType) {
        this.videoThumbnailPictureType = videoThumbnailPictureType;
    }

    public void setVideoThumbnailPosition(int videoThumbnailPosition) {
        this.videoThumbnailPosition = videoThumbnailPosition;
    }

    public void setVideoThumbnailSize(long videoThumbnailSize) {
        this.videoThumbnailSize = videoThumbnailSize;
    }

    public void setVideoThumbnailWidth(int videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
