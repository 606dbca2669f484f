/*
 * Runs a report form against a target whose id and kind come from the "toId" and "type" intent
 * extras. For the "chatRoom" kind the user picks one reason from a fixed single-choice list; for
 * any other kind the user types a reason of at least 15 characters. Evidence screenshots are
 * picked through ImagePicker once ReportActivityPermissionsDispatcher has confirmed permissions.
 * They appear in a three-column grid where each one can be dragged, viewed or deleted. Submitting
 * runs in order: validation, a confirm dialog, Luban compression into fileList,
 * presenter.upLoadFiles, then presenter.complain with the uploaded paths. The presenter callbacks
 * close the progress dialog and finish on success.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.SendDynamicAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.ReportReasonBean;
import com.lanrilix.redjixing.callback.ItemTouchHelperNoDeleteCallback;
import com.lanrilix.redjixing.callback.OnRecyclerItemClickListener;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReportActivity extends BaseActivity<ModelPresenter> implements PresenterView.UploadFileView, PresenterView.ComplainView {
    private static final String TAG = "ReportActivity";
    private ImageView imgBack;
    private AutoSplitTextView tvSend;
    private EditText editText;
    private RecyclerView photoRcy;
    private SendDynamicAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ItemTouchHelperNoDeleteCallback callback;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Paths of the picked images. It is pointed back at the adapter's data set after each add,
     * delete or drag, so validation and the compression count read the list the grid shows.
     */
    private List<String> tempData = new ArrayList<>();
    /**
     * Compressed files gathered by the compression callbacks. It is cleared before every run so
     * its size counts only the current batch.
     */
    List<File> fileList = new ArrayList<>();
    String toId, toType, content;
    private RecyclerView reasonRcy;
    private RcyReasonAdapter reasonAdapter;
    /**
     * The reason tapped last. Tapping it again deselects it but leaves it stored here, so
     * executePublish also checks isSelect.
     */
    ReportReasonBean reasonBean;
    private LinearLayout llReport;
    private NestedScrollView scrollView;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        imgBack = findView(R.id.iv_back);
        tvSend = findView(R.id.tv_send);
        editText = findView(R.id.edit_text);
        photoRcy = findView(R.id.photoRcy);
        reasonRcy = findView(R.id.reasonRcy);
        llReport = findView(R.id.ll_report);
        scrollView = findView(R.id.scrollView);
    }

    @Override
    protected void intData() {
        toId = getIntent().getStringExtra("toId");
        toType = getIntent().getStringExtra("type");

        // Only the "chatRoom" kind uses the reason list; every other kind uses the free-text box
        // instead.
        if (toType.equals("chatRoom")) {
            llReport.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        } else {
            llReport.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        }

        reasonAdapter = new RcyReasonAdapter();
        reasonRcy.setLayoutManager(new LinearLayoutManager(this));
        reasonRcy.setAdapter(reasonAdapter);
        // The four reasons are fixed in code, and the last one is a catch-all.
        reasonAdapter.setNewData(Arrays.asList(new ReportReasonBean("色情"), new ReportReasonBean("骂人/说脏话"), new ReportReasonBean("赌博"), new ReportReasonBean("其他")));
        // Builds the photo grid and its drag helper here, because bindEvent later sets a drag
        // listener on the callback this creates.
        initPicLayout();

    }

    private void executeSubmit(List<String> filePath) {
        // Runs only from uploadFileSuccess, with the paths returned by the upload and the content
        // set in executePublish.
        presenter.complain(content, toId, toType, "1", filePath);
    }

    @Override
    protected void bindEvent() {
        imgBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Lets a long reason scroll inside the box rather than the outer scroll view. Parent
        // interception is blocked once the text passes 5 lines and is restored on ACTION_UP.
        // Returning false keeps the EditText's own touch handling.
        editText.setOnTouchListener((v, event) -> {
            //判断是不是编辑框的多行文本域编辑框，是就触发滑动事件，不是就不触发滑动事件
            if (editText.getLineCount() > 5) {
                //通过getLineCount() > 5 来判断当前编辑框中文字是否超出了编辑框的范围
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        photoRcy.addOnItemTouchListener(new OnRecyclerItemClickListener(photoRcy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // A position equal to the image count is the cell after the last image, treated as
                // the add button. For example, with 2 images, position 2 opens the picker.
                if (vh.getAdapterPosition() == adapter.getDateSet().size()) {
                    closeKeyboard(ReportActivity.this);
                    ReportActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(ReportActivity.this);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add("查看");
                    list.add("删除");
                    DialogPopwin.OnItemClickListener listener = (parent, position) -> {
                        // The position is read again when an option is chosen, because the grid
                        // may have changed while the popup was open.
                        int adapterPosition = vh.getAdapterPosition();
                        if (list.get(position).equals("查看")) {
                            List<FilesBean> filesBeanList = new ArrayList<>();
                            for (int i = 0; i < adapter.getDateSet().size(); i++) {
                                // Records where each thumbnail sits on screen so the preview can
                                // animate from it.
                                SquareRelativeLayout viewByPosition = (SquareRelativeLayout) mGridLayoutManager.findViewByPosition(i);
                                Rect mBounds = new Rect();
                                SquareImageView squareImageView = (SquareImageView) viewByPosition.getChildAt(0);
                                squareImageView.getGlobalVisibleRect(mBounds);
                                FilesBean filesBean = new FilesBean();
                                filesBean.setUrl(adapter.getDateSet().get(i));
                                filesBean.setmBounds(mBounds);
                                filesBeanList.add(filesBean);
                            }
                            // The preview opens at the tapped image, uses PhotoFragment for each
                            // page and has drag-to-close turned off.
                            GPreviewBuilder.from(ReportActivity.this).setData(filesBeanList).setCurrentIndex(adapterPosition).setUserFragment(PhotoFragment.class).setDrag(false, 0.3f).setType(GPreviewBuilder.IndicatorType.Dot).setIsScale(true).start();
                        } else if (list.get(position).equals("删除")) {
                            adapter.getDateSet().remove(adapterPosition);
                            adapter.notifyDataSetChanged();
                            // Points tempData back at the adapter's list so submission sees the
                            // deletion.
                            tempData = adapter.getDateSet();
                        }
                    };
                    DialogPopwin dialogPopwin = new DialogPopwin(ReportActivity.this, list, listener);
                    dialogPopwin.showTitle("编辑或查看");
                    dialogPopwin.show();
                }

            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Only image cells can be dragged, never the trailing add cell.
                if (vh.getAdapterPosition() != adapter.getDateSet().size()) {
                    closeKeyboard(ReportActivity.this);
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onOtherClick(MotionEvent e) {

            }
        });

        callback.setDragListener(new ItemTouchHelperNoDeleteCallback.DragListener() {
            @Override
            public void dragState(boolean started) {
                // Reordering changes the adapter's list, so tempData is pointed back at it when a
                // drag starts or ends.
                tempData = adapter.getDateSet();
            }

            @Override
            public void clearView() {
            }
        });
    }


    private void initPicLayout() {
        // The null check means the grid is built once. Later calls, such as after a picker result,
        // do nothing.
        if (adapter == null) {
            mGridLayoutManager = new GridLayoutManager(this, 3);
            photoRcy.setLayoutManager(mGridLayoutManager);
            photoRcy.setHasFixedSize(true);
            adapter = new SendDynamicAdapter(this);
            adapter.setData(tempData);
            photoRcy.setAdapter(adapter);
            callback = new ItemTouchHelperNoDeleteCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(photoRcy);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;

            case R.id.tv_send:
                executePublish();
                break;
        }
    }

    private void executePublish() {
        // Checks run in order and stop at the first failure: reason, then photos. The confirm
        // dialog appears only when every check passes.
        if (toType.equals("chatRoom")) {
            if (reasonBean == null || !reasonBean.isSelect()) {
                ToastUtil.showToast(this, "请选择举报理由");
                return;
            }
            this.content = reasonBean.getContent();

        } else {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入举报理由");
                return;
            }

            // The length is counted after trimming, so a 14-character reason with surrounding
            // spaces is still rejected.
            if (editText.getText().toString().trim().length() < 15) {
                ToastUtil.showToast(this, "举报理由至少15字");
                return;
            }
            this.content = editText.getText().toString().trim();
        }

        if (tempData.isEmpty()) {
            ToastUtil.showToast(this, "请上传证据截图");
            return;
        }


        TipsDialog dialog = new TipsDialog(this, "举报", "您正在举报，是否确认？");
        dialog.setOnClickListener(confirm -> {
            if (confirm) {
                DialogLoadingManager.showProgressDialog(this, "正在上传");
                // This local list holds the originals to compress; the field of the same name is
                // cleared so onSuccess counts from zero.
                List<File> fileList = new ArrayList<>();
                for (String mediaPath : tempData) {
                    File file = new File(mediaPath);
                    fileList.add(file);
                }
                this.fileList.clear();
                compressPic(fileList);
            }
        });
        dialog.show();
    }

    private void compressPic(List<File> fileList) {
        // Files under 300 KB are not compressed. onSuccess fires once per file, and the upload
        // starts when the compressed count reaches the number of picked paths.
        Luban.with(this).load(fileList).ignoreBy(300).setTargetDir(PathFileManager.getPathPictureCompression(this)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                ReportActivity.this.fileList.add(file);
                // For example, with 3 picked images the upload starts on the third onSuccess and
                // carries all 3 compressed files.
                if (ReportActivity.this.fileList.size() == tempData.size()) {
                    presenter.upLoadFiles(ReportActivity.this.fileList);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e.toString());
                // On failure the dialog is closed and nothing is uploaded, so the user can submit
                // again.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(ReportActivity.this, "图片处理失败，举报未提交，请重试");
            }
        }).launch();
    }

    @Override
    public void uploadFileSuccess(List<String> uriPaths) {
        // The progress dialog switches from the upload stage to the submit stage.
        DialogLoadingManager.showProgressDialog(this, "正在提交");
        executeSubmit(uriPaths);
    }

    @Override
    public void uploadFileFail(Object errorCode, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void complainResult(Object errorCode, Object data, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null errorCode is treated as failure and shows errorMsg. Any other value counts as
        // success, shows a toast and closes the screen.
        if (errorCode == null) {
            ToastUtil.showToast(this, errorMsg);
        } else {
            ToastUtil.showToast(this, "举报成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 reopens the picker whatever the result code was.
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The picker returns its paths in "photo_list". They are appended to the grid,
                // then tempData is pointed back at the grid's list.
                adapter.getDateSet().addAll((Objects.requireNonNull(data.getStringArrayListExtra("photo_list"))));
                adapter.notifyDataSetChanged();
                tempData = adapter.getDateSet();
                initPicLayout();
            }
        }
    }

    /**
     * Called by the dispatcher when permissions are held or granted. The picker is capped at 9
     * images in total, so with 4 already chosen it allows 5 more, and it reports back under
     * request 101.
     */
    void permissionsAllow() {
        ImagePicker.getInstance().setTitle("我的相册").showCamera(true).showImage(true).showVideo(false).setSingleType(true).setIsSingleVideo(true).setIsShowCheck(true).setIsCrop(false).setMaxCount(9 - adapter.getDateSet().size()).setImageLoader(new GlideLoader()).start(this, 101);
    }

    /**
     * Opens the same picker as permissionsAllow without a permission check, for request 1002.
     */
    private void chooseVideoAndPic() {
        ImagePicker.getInstance().setTitle("我的相册").showCamera(true).showImage(true).showVideo(false).setSingleType(true).setIsSingleVideo(true).setIsShowCheck(true).setIsCrop(false).setMaxCount(9 - adapter.getDateSet().size()).setImageLoader(new GlideLoader()).start(this, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        // Goes straight on to the system permission request without showing an explanation first.
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        // Reached when the request is denied and the system would not show a rationale.
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    /**
     * Single-choice list: a tap clears every other reason, toggles the tapped one and stores it in
     * reasonBean.
     */
    class RcyReasonAdapter extends BaseQuickAdapter<ReportReasonBean, BaseViewHolder> {
        public RcyReasonAdapter() {
            super(R.layout.item_report_reason);
        }

        @Override
        protected void convert(BaseViewHolder holder, ReportReasonBean item) {
            holder.setText(R.id.tv_content, item.getContent()).setImageResource(R.id.img_select, item.isSelect() ? R.mipmap.ic_radio_pre : R.mipmap.ic_radio_normal);
            holder.setOnClickListener(R.id.rl_root, v -> {
                //遍历所有
                for (ReportReasonBean bean : getData()) {
                    // Reasons are matched by their text, so two reasons with the same text would
                    // count as one.
                    if (!bean.getContent().equals(item.getContent())) {
                        bean.setSelect(false);
                    }
                }
                item.setSelect(!item.isSelect());
                reasonBean = item;
                notifyDataSetChanged();
            });
        }
    }


}
