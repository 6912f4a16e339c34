/*
 * Collects a feedback message with up to three pictures and sends it to the server. Pictures come
 * from the system album or an in-app picker and are merged into mSelectList, which the grid
 * adapter shares. Every change to the selection rebuilds mNeedUploadImgs from the whole list. On
 * submit, uploadImg() takes the queue head, shrinks the file, gets a token and uploads it.
 * uploadImgsFinish() then records the returned URL, drops the head and starts the next picture.
 * After the last URL, the URLs are copied into mFeedbackBody, which already holds a device and app
 * info string, and uploadFeedback() posts it.
 */
package feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.SystemAlbumResultHandler;

import app.ui.grade.SpanGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.GridImageAdapter;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.FeedbackBody;
import xfkj.elvalia.model.sever.reponse.AvatarTokenResponse;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.FeedbackResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.GetPathFromUri4kitkat;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PictureSelectorUtils;
import xfkj.elvalia.utils.QiLiuYunUtils;
import xfkj.elvalia.utils.SaveKeyValues;

/**
 * initData uses the views bound in initViews, and initListener uses the adapter created in
 * initData. The base class must therefore call these three hooks in that order.
 */
public class FeedbackActivity extends NewBaseActivity {

    /**
     * Has the same value as the literal used by every other log call, so all entries from this
     * screen share one tag.
     */
    private static final String TAG = "FC";

    TextView mTvFinish;
    EditText mEdtFeedback;
    RecyclerView mRecycler;
    private GridImageAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter with setList. Whenever it is replaced or
     * changed, the adapter is given it again and notified, so grid positions match indexes here.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Holds the pictures not yet confirmed as uploaded. The head is the picture currently being
     * uploaded, and it only leaves the queue once its upload succeeds.
     */
    private Queue<LocalMedia> mNeedUploadImgs = new ArrayDeque<>();
    /**
     * Stores URLs in upload order. Index 0, 1 and 2 become image1, image2 and image3 of the
     * feedback body.
     */
    private List<String> mImgUrls = new ArrayList<>();
    /**
     * Lives across submit attempts. It takes the version string once in initData, the content on
     * each submit, and the image URLs after the last upload.
     */
    FeedbackBody mFeedbackBody = new FeedbackBody();

    //系统相册选择功能的请求码
    final int REQUEST_ALBUM = 101;

    /**
     * Handles the finish button. It rejects blank text, then either posts the feedback at once or
     * starts the sequential picture upload chain.
     */
    public void onViewClicked() {
        if (checkNull())
            return;
        // The stored content is the untrimmed text; trimming is used only for the blank check.
        mFeedbackBody.setContent(mEdtFeedback.getText().toString());
        // The queue is also empty after a submit whose pictures all uploaded but whose post
        // failed. The body then still carries those image URLs, so the retry only posts.
        if (mNeedUploadImgs.isEmpty()) {
            uploadFeedback(mFeedbackBody);
        } else {
            // A retry after a failed upload keeps the URLs of the images already uploaded (they
            // have left the queue); a queue rebuilt from the whole selection starts over.
            if (mNeedUploadImgs.size() == mSelectList.size()) {
                mImgUrls.clear();
            }
            uploadImg();
        }
    }

    /**
     * Returns true and shows a toast when the text is null, empty or only whitespace. For example,
     * "   " trims to "" and counts as empty.
     */
    private boolean checkNull() {
        Editable editable = mEdtFeedback.getText();
        String str = "";
        if (editable != null) {
            str = editable.toString().trim();
        }
        boolean isEmpty = StringUtils.isEmpty(str);
        if (isEmpty) {
            ToastUtils.showShort(R.string.feedback_empty);
        }
        return isEmpty;
    }

    @Override
	protected void initViews() {
        super.initViews();
        mTvFinish = findViewById(R.id.tv_finish);
        mEdtFeedback = findViewById(R.id.edt_feedback);
        mRecycler = findViewById(R.id.recycler);
    }

    @Override
	public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
	public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.feedback_feedback));
        mTvFinish.setVisibility(View.VISIBLE);
        // Lays the thumbnails out in a vertical grid four columns wide. With at most three
        // pictures plus the add cell, they fit in one row.
        SpanGridLayoutManager manager = new SpanGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(manager);
        // The second argument is the adapter's add-picture callback, so tapping the add cell opens
        // the system album.
        mAdapter = new GridImageAdapter(this, this::openSystemImagePicker);
        mAdapter.setList(mSelectList);
        // Matches the limit of three that handleSystemAlbumResult enforces when merging
        // system-album results.
        mAdapter.setSelectMax(3);
        mRecycler.setAdapter(mAdapter);
        
        // 收集并设置设备和软件信息
        collectDeviceInfo();
    }
    
    /**
     * 收集设备和软件信息并设置到反馈内容中
     */
    private void collectDeviceInfo() {
        // Builds a string of key:value pairs separated by ";", with no separator after the last
        // pair. It reads like "设备系统版本码:<code>;…;手环型号:<name>" and is set once as the body's
        // version.
        StringBuilder versionInfo = new StringBuilder();
        
        // 收集Android设备信息
        versionInfo.append("设备系统版本码:").append(DeviceUtils.getSDKVersionCode()).append(";");
        versionInfo.append("设备系统版本号:").append(DeviceUtils.getSDKVersionName()).append(";");
        versionInfo.append("设备厂商:").append(DeviceUtils.getManufacturer()).append(";");
        
        // 基本App信息
        versionInfo.append("App版本码:").append(AppUtils.getAppVersionCode()).append(";");
        versionInfo.append("App版本号:").append(AppUtils.getAppVersionName()).append(";");

        // 收集手环设备信息（软件版本和型号）
        versionInfo.append("手环软件版本:").append(MySPUtils.getSoftVersion()).append(";");
        // If no name is stored, the default "" leaves the string ending in "手环型号:" with nothing
        // after it.
        String bLEName = SaveKeyValues.getStringValues("bluetooth_name", "");
        versionInfo.append("手环型号:").append(bLEName);
        
        // 将收集到的信息设置到反馈内容中
        mFeedbackBody.setVersion(versionInfo.toString());
    }

    @Override
	public void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position indexes mSelectList directly. This works because the
                // adapter displays that same list. Only image MIME types open the preview.
                int mimeType = PictureMimeType.getMimeType(mSelectList.get(position).getMimeType());
                //预览图片
                if (mimeType == PictureConfig.TYPE_IMAGE) {
                    PictureSelector.create(FeedbackActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(position, mSelectList);
                }
            }
        });

        // Submitting is wired only to the finish text view, which initData made visible.
        mTvFinish.setOnClickListener(view -> onViewClicked());
    }

    /**
     * Runs when the user taps the adapter's add cell. The album's answer comes back through
     * onActivityResult.
     */
    private void openSystemImagePicker() {
        //跳转到系统相册选择
        PictureSelectorUtils.startSystemAlbumForFeedback(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // System-album results are appended and deduplicated. In-app picker results replace the
        // whole selection.
        super.onActivityResult(requestCode, resultCode, data);
        //处理系统相册选择结果
        if (requestCode == 199) {
            handleSystemAlbumResult(resultCode, data);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 处理应用内图片选择器结果
            if (data != null) {
                // The picker's list becomes the new selection, dropping earlier picks, and the
                // adapter is pointed at the new object.
                mSelectList = PictureSelector.obtainMultipleResult(data);
                mAdapter.setList(mSelectList);
                mAdapter.notifyDataSetChanged();
                // The queue is rebuilt from the full selection. onViewClicked sees queue size
                // equal to selection size and clears any old URLs.
                mNeedUploadImgs.clear();
                mNeedUploadImgs.addAll(mSelectList);
            }
        }
    }

    /**
     * 处理从系统相册返回的图片，添加到图片列表中（用于意见反馈）
     * 
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    private void handleSystemAlbumResult(int resultCode, Intent data) {
        // Appends album results to the current selection, skips duplicates and stops at three
        // pictures. It then resets the upload queue to the whole selection. A cancelled or empty
        // result leaves everything untouched.
        if (resultCode == RESULT_OK && data != null) {
            // 获取配置信息（用于判断单选/多选模式）
            PictureSelectionConfig config = PictureSelectionConfig.getInstance();
            
            // The config may be null. The single-mode check below tests for that before reading
            // selectionMode.
            List<LocalMedia> result = SystemAlbumResultHandler.handleSystemAlbumResult(
                this, data, config);
            
            if (result != null && !result.isEmpty()) {
                // 如果是单选模式但返回了多张图片，只取第一张
                if (config != null && config.selectionMode == PictureConfig.SINGLE && result.size() > 1) {
                    Log.d("FC", "handleSystemAlbumResult: 单选模式检测到多张图片(" + result.size() + "张)，只取第一张");
                    // subList returns a view of the first element only. It is just iterated below,
                    // so the original list's other items are ignored.
                    result = result.subList(0, 1);
                }
                
                // 将新图片添加到现有列表中（避免重复添加）
                for (LocalMedia newMedia : result) {
                    // 最多保留3张图片
                    if (mSelectList.size() >= 3) {
                        break;
                    }
                    // Example: with two pictures already selected and three new ones returned, at
                    // most one is added before the size check stops the loop.
                    boolean isDuplicate = false;
                    // 检查是否已存在（通过多种方式比较路径和内容）
                    for (LocalMedia existing : mSelectList) {
                        // 首先尝试从多个路径字段获取有效路径
                        String newMediaPath = getEffectivePath(newMedia);
                        String existingPath = getEffectivePath(existing);
                        
                        // 如果路径都有效，进行比较
                        if (!StringUtils.isEmpty(newMediaPath) && !StringUtils.isEmpty(existingPath)) {
                            // 标准化路径进行比较（处理 content:// URI 和实际文件路径）
                            String normalizedNewPath = normalizePath(newMediaPath);
                            String normalizedExistingPath = normalizePath(existingPath);
                            
                            // Comparison happens after normalization. A content URI that resolves
                            // to "/storage/DCIM/a.jpg" therefore matches an existing
                            // "/Storage/DCIM/A.JPG".
                            if (normalizedNewPath.equals(normalizedExistingPath)) {
                                isDuplicate = true;
                                Log.d("FC", "handleSystemAlbumResult: 检测到重复图片，路径=" + normalizedNewPath);
                                break;
                            }
                        }
                        
                        // 有效路径未命中时，再逐一比较各路径字段
                        if (isMediaDuplicate(newMedia, existing)) {
                            // isMediaDuplicate runs for every existing item whose effective paths
                            // did not match. This lets a match between, say, one item's realPath
                            // and the other's path still count as a duplicate.
                            isDuplicate = true;
                            break;
                        }
                    }
                    
                    if (!isDuplicate) {
                        // Only non-duplicates are added, so picking the same photo twice keeps a
                        // single entry.
                        mSelectList.add(newMedia);
                        Log.d("FC", "handleSystemAlbumResult: 添加新图片，当前总数=" + mSelectList.size());
                    }
                }
                // Rebuilding the queue after each pick discards partial upload progress. The next
                // submit uploads every selected picture again.
                mAdapter.setList(mSelectList);
                mAdapter.notifyDataSetChanged();
                mNeedUploadImgs.clear();
                mNeedUploadImgs.addAll(mSelectList);
            }
        }
    }
    
    /**
     * 获取 LocalMedia 对象的有效路径
     * 优先级：compressPath > cutPath > path > realPath
     * 
     * @param media LocalMedia 对象
     * @return 返回第一个非空路径，前三者都为空时返回 realPath
     */
    private String getEffectivePath(LocalMedia media) {
        if (media == null) {
            return null;
        }
        String path = media.getCompressPath();
        if (!StringUtils.isEmpty(path)) {
            return path;
        }
        path = media.getCutPath();
        if (!StringUtils.isEmpty(path)) {
            return path;
        }
        path = media.getPath();
        if (!StringUtils.isEmpty(path)) {
            return path;
        }
        // Can still be null or empty. Callers check with StringUtils.isEmpty before comparing.
        return media.getRealPath();
    }
    
    /**
     * 标准化路径，用于比较
     * - 将 content:// URI 转换为文件路径（如果可能）
     * - 统一转换为小写并移除首尾空格
     * 
     * @param path 原始路径
     * @return 标准化后的路径
     */
    private String normalizePath(String path) {
        // Empty or null input yields "". Callers treat "" as not comparable, so two empty paths
        // never count as equal.
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        
        // 如果是 content:// URI，尝试转换为文件路径
        if (path.startsWith("content://")) {
            // When the URI cannot be resolved, the URI string itself is kept and only lowercased.
            // A content URI then matches only the same URI.
            String filePath = GetPathFromUri4kitkat.getPath(this, Uri.parse(path));
            if (!StringUtils.isEmpty(filePath)) {
                path = filePath;
            }
        }
        
        // 统一转换为小写，移除多余空格
        path = path.toLowerCase().trim();
        
        // Trimming happens after lowercasing. " /A.jpg " becomes "/a.jpg".
        return path;
    }
    
    /**
     * 判断两个 LocalMedia 对象是否重复
     * 通过多个字段进行比较：path、realPath、compressPath、cutPath
     * 
     * @param media1 第一个 LocalMedia 对象
     * @param media2 第二个 LocalMedia 对象
     * @return 如果两个对象相同（任意一个字段匹配）则返回 true
     */
    private boolean isMediaDuplicate(LocalMedia media1, LocalMedia media2) {
        // Compares each of the four path fields of one item with each of the other's, up to 16
        // pairs, skipping empty values. The first exact or normalized match returns true.
        if (media1 == null || media2 == null) {
            return false;
        }
        
        // 收集所有可能的路径字段值
        String[] paths1 = {
            media1.getPath(),
            media1.getRealPath(),
            media1.getCompressPath(),
            media1.getCutPath()
        };
        
        String[] paths2 = {
            media2.getPath(),
            media2.getRealPath(),
            media2.getCompressPath(),
            media2.getCutPath()
        };
        
        // 检查是否有任意路径匹配
        for (String path1 : paths1) {
            if (StringUtils.isEmpty(path1)) {
                continue;
            }
            for (String path2 : paths2) {
                if (StringUtils.isEmpty(path2)) {
                    continue;
                }
                // 路径相同
                if (path1.equals(path2)) {
                    return true;
                }
                // 标准化后路径相同
                String normalized1 = normalizePath(path1);
                String normalized2 = normalizePath(path2);
                if (!StringUtils.isEmpty(normalized1) && !StringUtils.isEmpty(normalized2) 
                    && normalized1.equals(normalized2)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * 图片反馈，上传反馈内容
     */
    public void uploadImgsFinish(String imgUrl) {
        // An upload that ends after the screen is gone finds the lists cleared by onDestroy.
        if (isDestroyed())
            return;
        // Called from the upload callback with each finished picture's URL. It advances the queue
        // while more than one entry remains. When the last one finishes, it fills the body's image
        // fields and posts the feedback.
        mImgUrls.add(imgUrl);
        // Example with three pictures: sizes 3 and 2 poll and continue. Size 1 means the last
        // picture has finished, so the queue is emptied instead of polled.
        if (mNeedUploadImgs.size() > 1) {
            mNeedUploadImgs.poll();
            uploadImg();
        } else {
            // Emptying the queue marks every picture as uploaded. A failed post is then retried in
            // onViewClicked without uploading again.
            mNeedUploadImgs.clear();
            // Example: two URLs set image1 and image2 and leave image3 as it was. Any index of 2
            // or more goes to image3.
            for (int i = 0; i < mImgUrls.size(); i++) {
                String url = mImgUrls.get(i);
                if (i == 0) {
                    mFeedbackBody.setImage1(url);
                } else if (i == 1) {
                    mFeedbackBody.setImage2(url);
                } else {
                    mFeedbackBody.setImage3(url);
                }
            }
            // The committing dialog shown during picture uploads stays up. uploadFeedback's
            // subscription shows it only if it is not already shown.
            uploadFeedback(mFeedbackBody);
        }
    }

    @Override
    protected void onDestroy() {
        // The lists are cleared before the base teardown and nulled after it. uploadImgsFinish
        // checks isDestroyed before touching them, because a late callback would otherwise reach a
        // null list.
        mSelectList.clear();
        mNeedUploadImgs.clear();
        mImgUrls.clear();
        super.onDestroy();
        mImgUrls = null;
        mNeedUploadImgs = null;
        mSelectList = null;
        mFeedbackBody = null;
    }

    /**
     * The head is only peeked. Every early return below leaves it queued, so the same image is
     * tried first on the next submit, and hides the committing dialog an earlier image left shown.
     */
    private void uploadImg() {
        // 从队列中获取待上传的图片（使用peek()而不是poll()，避免在处理前就被移除）
        LocalMedia media = mNeedUploadImgs.peek();
        // Reached if the queue is empty. The log is the only signal, and no dialog is hidden here.
        if (media == null) {
            Log.e("FC", "uploadImg: 上传队列为空，无法上传");
            return;
        }
        
        // 获取图片路径，优先使用压缩后的路径
        String compressPath = media.getCompressPath();
        String originalPath = media.getPath();
        String realPath = media.getRealPath();
        
        // 记录原始路径信息用于调试
        Log.d("FC", "uploadImg: 准备上传图片 - originalPath=" + originalPath 
                + ", compressPath=" + compressPath 
                + ", realPath=" + realPath);
        
        // 确定要使用的文件路径
        String path;
        // A compressed path is preferred. Otherwise the picture's original path is used, which may
        // be a content URI from the system album.
        if (!StringUtils.isEmpty(compressPath)) {
            path = compressPath;
        } else {
            path = originalPath;
        }
        
        // 如果路径是 content URI（系统相册返回的），需要转换为实际文件路径
        if (path != null && path.startsWith("content://")) {
            Log.d("FC", "uploadImg: 检测到 content URI，尝试转换为文件路径");
            // A file path is needed because FileUtils and BitmapFactory.decodeFile below work on
            // file paths, not on content URIs.
            String filePath = GetPathFromUri4kitkat.getPath(this, Uri.parse(path));
            if (StringUtils.isEmpty(filePath)) {
                // 如果转换失败，尝试使用 realPath（但 realPath 也可能不是有效路径）
                Log.w("FC", "uploadImg: content URI 转换失败，尝试使用 realPath");
                // realPath is accepted only if it is a non-empty plain path. Another content URI
                // would hit the same resolution problem.
                if (StringUtils.isEmpty(realPath) || realPath.startsWith("content://")) {
                    Log.e("FC", "uploadImg: 无法获取有效的文件路径");
                    ToastUtils.showShort("无法获取图片文件路径，请重新选择");
                    DialogHelper.hideDialog();
                    return;
                }
                filePath = realPath;
            } else {
                Log.d("FC", "uploadImg: content URI 转换为文件路径成功: " + filePath);
            }
            path = filePath;
        }
        
        // 最终使用的文件路径
        String imgPath = path;
        Log.d("FC", "uploadImg: 最终使用的文件路径=" + imgPath);
        
        // A null result covers the case where no path was found at all, for instance when both
        // compressPath and path are empty.
        File file = FileUtils.getFileByPath(imgPath);
        if (file == null) {
            Log.e("FC", "uploadImg: 文件路径无效，无法创建File对象, path=" + imgPath);
            ToastUtils.showShort("图片文件路径无效");
            DialogHelper.hideDialog();
            return;
        }
        
        if (!file.exists()) {
            Log.e("FC", "uploadImg: 文件不存在, path=" + imgPath + 
                    ", absolutePath=" + (file.getAbsolutePath()));
            
            // 如果压缩文件不存在，尝试使用原始文件路径
            if (!StringUtils.isEmpty(compressPath) && !StringUtils.isEmpty(originalPath)) {
                String fallbackPath = originalPath;
                if (fallbackPath.startsWith("content://")) {
                    fallbackPath = GetPathFromUri4kitkat.getPath(this, Uri.parse(fallbackPath));
                }
                if (!StringUtils.isEmpty(fallbackPath)) {
                    File fallbackFile = FileUtils.getFileByPath(fallbackPath);
                    if (fallbackFile != null && fallbackFile.exists()) {
                        Log.d("FC", "uploadImg: 压缩文件不存在，改用原始文件, path=" + fallbackPath);
                        // The fallback file is uploaded as is, without going through
                        // resizeAndCompressImage.
                        uploadImg(fallbackFile);
                        return;
                    }
                }
            }
            
            ToastUtils.showShort("图片文件不存在，请重新选择");
            DialogHelper.hideDialog();
            return;
        }
        
        Log.d("FC", "uploadImg: 文件存在，大小=" + file.length() + " bytes");
        
        // 对图片进行尺寸和大小优化
        File optimizedFile = resizeAndCompressImage(file);
        // If optimization returns null or a file that no longer exists, the unmodified original is
        // uploaded instead.
        if (optimizedFile != null && optimizedFile.exists()) {
            Log.d("FC", "uploadImg: 图片处理完成，原始大小=" + file.length() 
                    + " bytes, 处理后大小=" + optimizedFile.length() + " bytes");
            uploadImg(optimizedFile);
        } else {
            Log.w("FC", "uploadImg: 图片处理失败，使用原文件上传");
            uploadImg(file);
        }
    }

    /**
     * 调整图片尺寸并压缩，确保文件大小在合理范围内
     * 压缩策略：
     * 1. 尺寸不超过1280x1280且文件小于300KB时直接使用原图
     * 2. 最大尺寸：1280x1280
     * 3. 压缩质量：60，压缩后仍大于200KB时逐步降低质量，最低为40
     * 4. 处理后文件不小于原始文件时使用原始文件
     */
    private File resizeAndCompressImage(File originalFile) {
        // Returns the original file when it is already small enough, a new scaled and recompressed
        // file when that is smaller, or null on decode, write or memory failure. The caller treats
        // null as "upload the original".
        Log.d("FC", "=== resizeAndCompressImage 开始 ===");
        
        if (originalFile == null || !originalFile.exists()) {
            Log.e("FC", "resizeAndCompressImage: 文件为空或不存在");
            return null;
        }
        
        long originalFileSize = originalFile.length();
        Log.d("FC", "resizeAndCompressImage: 原始文件路径=" + originalFile.getAbsolutePath());
        Log.d("FC", "resizeAndCompressImage: 原始文件大小=" + formatFileSize(originalFileSize) 
                + " (" + originalFileSize + " bytes)");
        
        try {
            // 压缩参数
            int MAX_WIDTH = 1280;            // 最大宽度
            int MAX_HEIGHT = 1280;           // 最大高度
            final int COMPRESS_QUALITY = 60; // 压缩质量
            final long TARGET_FILE_SIZE = 200 * 1024;  // 目标文件大小：200KB（压缩后超过则降低质量重新压缩）
            final long MAX_FILE_SIZE = 300 * 1024;  // 最大文件大小：300KB（达到则需要压缩）
            
            Log.d("FC", "resizeAndCompressImage: 配置 - MAX_WIDTH=" + MAX_WIDTH 
                    + ", MAX_HEIGHT=" + MAX_HEIGHT 
                    + ", COMPRESS_QUALITY=" + COMPRESS_QUALITY
                    + ", MAX_FILE_SIZE=" + formatFileSize(MAX_FILE_SIZE));
            
            // 第一步：获取图片尺寸信息（不加载到内存）
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only the size and MIME fields and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalFile.getAbsolutePath(), options);
            
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            String mimeType = options.outMimeType;
            
            Log.d("FC", "resizeAndCompressImage: 原始图片信息 - 尺寸=" + originalWidth + "x" + originalHeight 
                    + ", 类型=" + mimeType 
                    + ", 文件大小=" + formatFileSize(originalFileSize));
            
            // 判断是否需要处理
            boolean needResize = originalWidth > MAX_WIDTH || originalHeight > MAX_HEIGHT;
            // 300 KB is 307200 bytes. A file of exactly that size already counts as needing
            // compression.
            boolean needCompress = originalFileSize >= MAX_FILE_SIZE;
            
            Log.d("FC", "resizeAndCompressImage: 处理判断 - 需要缩放=" + needResize 
                    + ", 需要压缩=" + needCompress);
            
            // 尺寸和大小都在限制内时直接使用原始文件
            if (!needResize && !needCompress) {
                Log.d("FC", "resizeAndCompressImage: 图片尺寸(" + originalWidth + "x" + originalHeight 
                        + ")和大小(" + formatFileSize(originalFileSize) + ")都在合理范围内，跳过处理");
                // Example: an 800x600 picture of 250 KB needs neither step and is returned
                // unchanged.
                return originalFile;
            }
            Log.d("FC", "resizeAndCompressImage: 开始处理图片...");
            
            // 第二步：计算缩放比例（确保不超过限制）
            float scale = 1.0f;
            if (needResize) {
                // Example: 4000x3000 gives scaleWidth 0.32 and scaleHeight about 0.427. The
                // smaller value, 0.32, fits both sides within 1280.
                float scaleWidth = (float) MAX_WIDTH / originalWidth;
                float scaleHeight = (float) MAX_HEIGHT / originalHeight;
                scale = Math.min(scaleWidth, scaleHeight);
                Log.d("FC", "resizeAndCompressImage: 计算缩放 - scaleWidth=" + scaleWidth 
                        + ", scaleHeight=" + scaleHeight + ", 最终scale=" + scale);
            } else {
                Log.d("FC", "resizeAndCompressImage: 图片尺寸在限制内，无需缩放");
            }
            
            // The cast truncates. 4000x3000 at 0.32 gives 1280x960, and odd results round down.
            int targetWidth = (int) (originalWidth * scale);
            int targetHeight = (int) (originalHeight * scale);
            
            Log.d("FC", "resizeAndCompressImage: 目标尺寸=" + targetWidth + "x" + targetHeight 
                    + " (原始=" + originalWidth + "x" + originalHeight + ")");
            
            // 第二步：使用 inSampleSize 进行采样缩放（避免先加载全图）
            options.inJustDecodeBounds = false;
            // For 4000x3000 to 1280x960 this is 2, so the decoder produces about 2000x1500 instead
            // of the full image.
            options.inSampleSize = calculateInSampleSize(originalWidth, originalHeight, targetWidth, targetHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;  // 使用更省内存的格式
            
            Log.d("FC", "resizeAndCompressImage: 采样率=" + options.inSampleSize 
                    + ", Bitmap配置=" + options.inPreferredConfig);

            
            // 第三步：加载采样后的图片
            Log.d("FC", "resizeAndCompressImage: 开始解码图片...");
            Bitmap bitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath(), options);
            // A null bitmap means the file could not be decoded. Returning null makes the caller
            // upload the original.
            if (bitmap == null) {
                Log.e("FC", "resizeAndCompressImage: 无法解码图片");
                return null;
            }
            
            int decodedWidth = bitmap.getWidth();
            int decodedHeight = bitmap.getHeight();
            // The memory estimate assumes 2 bytes per pixel, matching RGB_565.
            Log.d("FC", "resizeAndCompressImage: 解码后Bitmap尺寸=" + decodedWidth + "x" + decodedHeight 
                    + ", 内存占用约=" + formatFileSize(decodedWidth * decodedHeight * 2) + " (RGB_565)");
            
            // 第四步：进行精确缩放
            if (scale < 1.0f) {
                // The sampled bitmap is already smaller than the original: scale it to the target.
                int finalWidth = targetWidth;
                int finalHeight = targetHeight;
                Log.d("FC", "resizeAndCompressImage: 执行缩放 - " 
                        + bitmap.getWidth() + "x" + bitmap.getHeight() 
                        + " -> " + finalWidth + "x" + finalHeight);
                // Brings the sampled bitmap, for example 2000x1500, to the exact target of
                // 1280x960. The source is recycled only when a new bitmap was returned. Android
                // returns the same object when the size already matches.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();  // 立即释放原始Bitmap内存
                    Log.d("FC", "resizeAndCompressImage: 已释放原始Bitmap内存");
                }
                bitmap = scaledBitmap;
            } else {
                Log.d("FC", "resizeAndCompressImage: 无需缩放，直接使用解码后的Bitmap");
            }
            
            int finalDecodedWidth = bitmap.getWidth();
            int finalDecodedHeight = bitmap.getHeight();
            Log.d("FC", "resizeAndCompressImage: 最终Bitmap尺寸=" + finalDecodedWidth + "x" + finalDecodedHeight);
            
            // 第五步：压缩保存
            File compressedDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Falls back to a Pictures folder in internal storage when external app storage is
            // unavailable.
            if (compressedDir == null) {
                compressedDir = new File(getFilesDir(), "Pictures");
            }
            if (!compressedDir.exists()) {
                compressedDir.mkdirs();
            }
            
            // The millisecond timestamp gives each attempt a separate output file.
            String compressedFileName = "feedback_" + System.currentTimeMillis() + ".jpg";
            File compressedFile = new File(compressedDir, compressedFileName);
            
            Log.d("FC", "resizeAndCompressImage: 准备压缩 - 输出文件=" + compressedFile.getAbsolutePath());
            
            FileOutputStream fos = new FileOutputStream(compressedFile);
            
            // 根据原始图片类型选择压缩格式
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // PNG is tried only for bitmaps with alpha. The next check keeps PNG only when the
            // source MIME type itself mentions png.
            boolean hasAlpha = bitmap.hasAlpha();
            if (hasAlpha) {
                format = Bitmap.CompressFormat.PNG;
            }
            Log.d("FC", "resizeAndCompressImage: Bitmap信息 - hasAlpha=" + hasAlpha 
                    + ", 原始格式=" + format);
            
            if (format == Bitmap.CompressFormat.PNG && !mimeType.contains("png")) {
                format = Bitmap.CompressFormat.JPEG;
                Log.d("FC", "resizeAndCompressImage: 强制使用JPEG格式（意见反馈不需要透明背景）");
            }
            
            long compressStartTime = System.currentTimeMillis();
            Log.d("FC", "resizeAndCompressImage: 开始压缩 - 格式=" + format + ", 质量=" + COMPRESS_QUALITY);
            
            // The stream is written first, and the size check below reads the resulting file
            // length.
            boolean success = bitmap.compress(format, COMPRESS_QUALITY, fos);
            fos.flush();
            fos.close();
            
            int newQuality = COMPRESS_QUALITY;
            // 如果压缩后的文件仍然大于目标文件大小，尝试降低压缩质量
            if (success && compressedFile.exists() && compressedFile.length() > TARGET_FILE_SIZE) {
                Log.d("FC", "resizeAndCompressImage: 第一次压缩后文件大小=" + formatFileSize(compressedFile.length()) 
                        + " > 目标大小(" + formatFileSize(TARGET_FILE_SIZE) + ")，降低质量重新压缩");
                // The quality steps are 60, then 45, then 40. Each step applies only while the
                // file is still over 200 KB, so there are at most three passes. PNG ignores the
                // quality value.
                compressedFile.delete();
                // 降低压缩质量（但不低于40）
                newQuality = Math.max(40, COMPRESS_QUALITY - 15);
                Log.d("FC", "resizeAndCompressImage: 使用更低质量重新压缩 - 质量=" + newQuality);
                
                // The file was deleted, so this stream recreates it from the same bitmap at the
                // lower quality.
                fos = new FileOutputStream(compressedFile);
                success = bitmap.compress(format, newQuality, fos);
                fos.flush();
                fos.close();
                
                // 如果还是太大，再次降低质量（但不低于40）
                if (success && compressedFile.exists() && compressedFile.length() > TARGET_FILE_SIZE && newQuality > 40) {
                    // The newQuality > 40 guard stops a fourth pass. After 45 the next value is
                    // max(40, 35) = 40.
                    Log.d("FC", "resizeAndCompressImage: 第二次压缩后文件大小=" 
                            + formatFileSize(compressedFile.length()) + " > 目标大小，继续降低质量");
                    compressedFile.delete();
                    newQuality = Math.max(40, newQuality - 10);
                    Log.d("FC", "resizeAndCompressImage: 使用最低质量压缩 - 质量=" + newQuality);
                    
                    fos = new FileOutputStream(compressedFile);
                    success = bitmap.compress(format, newQuality, fos);
                    fos.flush();
                    fos.close();
                }
            }
            
            long compressTime = System.currentTimeMillis() - compressStartTime;
            Log.d("FC", "resizeAndCompressImage: 压缩完成 - 耗时=" + compressTime + "ms" 
                    + ", 成功=" + success + ", 最终质量=" + newQuality);
            
            // The bitmap is released only after the last compress call, since every pass reuses
            // it.
            bitmap.recycle();
            Log.d("FC", "resizeAndCompressImage: 已释放Bitmap内存");
            
            if (success && compressedFile.exists()) {
                long compressedFileSize = compressedFile.length();
                // Example: 2,500,000 bytes compressed to 180,000 gives a ratio of 0.07, logged as
                // a 92.8% reduction.
                double compressionRatio = (double) compressedFileSize / originalFileSize;
                
                // 打印详细的压缩统计信息（用于验证最终文件大小）
                Log.d("FC", "=== resizeAndCompressImage 处理结果 ===");
                Log.d("FC", "原始文件: " + formatFileSize(originalFileSize) + " (" + originalFileSize + " bytes)");
                Log.d("FC", "处理后文件: " + formatFileSize(compressedFileSize) + " (" + compressedFileSize + " bytes)");
                Log.d("FC", "文件大小比: " + String.format("%.2f", compressionRatio) + " (处理后/原始)");
                Log.d("FC", "压缩率: " + String.format("%.1f", (1 - compressionRatio) * 100) + "%");
                Log.d("FC", "尺寸变化: " + originalWidth + "x" + originalHeight + " -> " + finalDecodedWidth + "x" + finalDecodedHeight);
                Log.d("FC", "=== resizeAndCompressImage 完成 ===");
                
                // 如果处理后的文件大于或等于原始文件，使用原始文件（压缩失败或无效）
                if (compressedFileSize >= originalFileSize) {
                    Log.w("FC", "resizeAndCompressImage: 处理后文件(" + formatFileSize(compressedFileSize) 
                            + ") >= 原始文件(" + formatFileSize(originalFileSize) + ")，使用原文件");
                    // Example: a 310 KB original within 1280x1280 that recompresses to 320 KB is
                    // kept as is, and the new file is removed.
                    compressedFile.delete();  // 删除压缩后的文件
                    return originalFile;  // 返回原始文件
                }
                
                return compressedFile;
            } else {
                Log.e("FC", "resizeAndCompressImage: 压缩失败 - success=" + success 
                        + ", 文件存在=" + compressedFile.exists());
                // A partial output file is deleted so that failed attempts do not leave files
                // behind.
                if (compressedFile.exists()) {
                    compressedFile.delete();
                }
                return null;
            }
        } catch (OutOfMemoryError e) {
            // Decoding or scaling large pictures can run out of memory. Returning null makes the
            // caller upload the original instead of crashing.
            Log.e("FC", "resizeAndCompressImage: 内存不足", e);
            return null;
        } catch (Exception e) {
            Log.e("FC", "resizeAndCompressImage: 处理异常", e);
            return null;
        }
    }
    
    /**
     * 计算采样率，用于避免先加载全图
     */
    private int calculateInSampleSize(int width, int height, int targetWidth, int targetHeight) {
        // Doubles a power-of-two sample size while half of each side, divided by it, still reaches
        // the target. Example: 4000x3000 to 1280x960 checks 1500 ≥ 960 and 2000 ≥ 1280, becomes 2,
        // then stops at 750 < 960. The decoded size therefore never drops below the target.
        int inSampleSize = 1;
        
        if (height > targetHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            
            while ((halfHeight / inSampleSize) >= targetHeight 
                    && (halfWidth / inSampleSize) >= targetWidth) {
                // Powers of two are used because the decoder samples in such steps.
                inSampleSize *= 2;
            }
        }
        
        Log.d("FC", "calculateInSampleSize: " + width + "x" + height + " -> " 
                + targetWidth + "x" + targetHeight + ", inSampleSize=" + inSampleSize);
        return inSampleSize;
    }
    
    /**
     * 格式化文件大小用于日志输出
     */
    private String formatFileSize(long size) {
        // Divides by 1024 until the value is under 1024 or GB is reached. Example: 307200 gives
        // "300.0 KB" and 1536 gives "1.5 KB". Zero or a negative size gives "0 B".
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB"};
        double value = size;
        int digitGroups = 0;
        while (value >= 1024 && digitGroups < units.length - 1) {
            value /= 1024;
            digitGroups++;
        }
        return String.format("%.1f %s", value, units[digitGroups]);
    }

    /**
     * 上传反馈内容
     */
    public void uploadFeedback(FeedbackBody feedbackBody) {
        // Posts the body only when DBHelper reports a login. Otherwise it returns with no request
        // and no message.
        if (!DBHelper.isLogin())
            return;
        HttpHelper.getInstance().uploadFeedback(feedbackBody, new Observer<BaseResponse<FeedbackResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // showCommit does nothing if the dialog from the picture uploads is still shown,
                // so the user sees one dialog for the whole submit.
                showCommit();
            }

            @Override
            public void onNext(BaseResponse<FeedbackResponse> resp) {
                if (resp.isSuccess()) {
                    ToastUtils.showShort(R.string.thanks_you_feedback);
                    // Result code 17 tells the opening screen the feedback was accepted before
                    // this one closes.
                    setResult(17);
                    finish();
                } else {
                    // A response that is not a success leaves the screen open, so the user can
                    // submit again with the same body.
                    HttpErrorTips.showHttpError(resp.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures hide the dialog here. The queue and URLs are unchanged, so a
                // retry resumes where the chain stopped.
                Log.e(TAG, "upload error:" + e.toString());
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                // Hides the dialog after a response, whether it succeeded or not.
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * 显示正在提交对话框
     */
    private void showCommit() {
        // Guards against stacking dialogs, since both the token request and the feedback post call
        // this on subscribe.
        if (!DialogHelper.isShown()) {
            DialogHelper.showDialog(mContext, R.string.committing);
        }
    }

    /**
     * 上传图片
     */
    public void uploadImg(final File file) {
        // Requests an upload token first, then uploads the file with it. On success the returned
        // key becomes a URL for uploadImgsFinish. Every failure hides the dialog and leaves the
        // queue head in place for the next submit.
        HttpHelper.getInstance().getQiLiuYunToken(new Observer<BaseResponse<AvatarTokenResponse>>() {

            @Override
            public void onSubscribe(Disposable d) {
                showCommit();
            }

            @Override
            public void onNext(BaseResponse<AvatarTokenResponse> resp) {
                if (resp.isSuccess()) {
                    // The callback receives the storage key. fileUrl turns it into the URL stored
                    // in the body.
                    QiLiuYunUtils.uploadAdviceFile(file, resp.getData().getToken(), (key, info, res) -> {
                        if (info.isOK()) {
                            // Continues the chain. uploadImgsFinish either starts the next picture
                            // or posts the feedback.
                            uploadImgsFinish(QiLiuYunUtils.fileUrl(key));
                        } else {
                            // The picture stays at the queue head, so the next submit retries this
                            // same picture first.
                            ToastUtils.showShort(R.string.upload_pic_failed);
                            DialogHelper.hideDialog();
                        }
                    }, null);
                } else {
                    // A refused token request ends the chain without uploading, and the queue is
                    // kept for a retry.
                    HttpErrorTips.showHttpError(resp.getError());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request leaves the queue and collected URLs intact for the next
                // submit.
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            // The dialog is deliberately left up here, because the upload started in onNext may
            // still be running. Hiding is left to the failure branches and to uploadFeedback.
            @Override
            public void onComplete() {
            }
        });
    }

}
