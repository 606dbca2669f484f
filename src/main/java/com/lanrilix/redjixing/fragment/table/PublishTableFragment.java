/*
 * A form step where the user types a room name and a declaration of at most three lines. Both
 * texts are written into a TableParams object supplied by the host. Presets fetched from the
 * presenter fill a list, and tapping one copies it into the declaration field. After each edit
 * changeState sets isChoose to true only when both fields are non-blank and reports it to the
 * optional listener; getState returns the same value. setTableParams must be called before any
 * text changes, because the watchers write into tableParams.
 */
package com.lanrilix.redjixing.fragment.table;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.DeclarationListAdapter;
import com.lanrilix.redjixing.bean.DeclarationBean;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

public class PublishTableFragment extends BaseFragment<ModelPresenter> implements PresenterView.DeclarationView {
  /**
   * Last completeness result: true only when both fields are non-blank after trimming.
   */
  private boolean isChoose;

  /**
   * Optional; null-checked before each notification.
   */
  private NextStateListener
      stateListener;

  private EditText tv_name;

  private EditText tv_declaration;

  private LinearLayout linear_declaration;

  private RecyclerView recycler_view;

  private DeclarationListAdapter declarationListAdapter;

  /**
   * Owned by the host and shared with it; each edit writes the room name or declaration straight
   * into it.
   */
  private TableParams tableParams;

  @Override
  protected void initView(View view) {
    tv_name = findView(R.id.tv_name);
    tv_declaration = findView(R.id.tv_declaration);
    linear_declaration = findView(R.id.linear_declaration);
    recycler_view = findView(R.id.recycler_view);
  }

  @Override
  protected void bindEvent() {
    tv_name.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Stores the untrimmed text; only the completeness check trims.
        tableParams.setRoomName(s.toString());
        changeState();
      }
    });

    tv_declaration.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Limits the declaration to three lines. deleteExtra cuts the text after the third line and
        // calls setText, which fires this watcher again until the text fits.
        if (tv_declaration.getLineCount() > 3) {
          deleteExtra();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Reads the field rather than s so it stores the text as left after any three-line cut.
        tableParams.setManifesto(tv_declaration.getText().toString());
        changeState();
      }
    });

    // Needs declarationListAdapter to exist already, since it is created in intData. setText on
    // the field fires the watchers above, which updates tableParams and the state.
    declarationListAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        tv_declaration.setText(declarationListAdapter.getDateSet().get(position).getContent());
      }
    });
  }

  /**
   * 删除第三行之后的内容，使内容不超过三行
   */
  private void deleteExtra() {
    String s = tv_declaration.getText().toString();
    // Removes everything after the third line (at least one character), then puts the cursor at the end.
    s = s.substring(0, Math.min(tv_declaration.getLayout().getLineEnd(2), s.length() - 1));
    tv_declaration.setText(s);
    // setText moves the cursor to the start, so it is put back at the end to keep typing natural.
    tv_declaration.setSelection(tv_declaration.getText().length());
  }

  @Override
  protected void intData() {
    declarationListAdapter = new DeclarationListAdapter(mContext);
    recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
    recycler_view.setAdapter(declarationListAdapter);
    // Answer arrives in getDeclarationListSuccess or getDeclarationListFail.
    presenter.getDeclarationList();
  }

  /**
   * Must be set before the user edits either field.
   */
  public void setTableParams(TableParams tableParams){
    this.tableParams = tableParams;
  }

  public void setStateListener(NextStateListener stateListener){
    this.stateListener = stateListener;
  }


  @Override
  protected int setLayoutResourceID() {
    return R.layout.fragment_publish_table_layout;
  }

  @Override
  protected ModelPresenter getMyPresenter() {
    return new PresenterModel();
  }

  @Override
  public boolean immersionBarEnabled() {
    return false;
  }

  /**
   * Returns the value computed by the latest changeState, false until the first edit.
   */
  @Override
  public boolean getState() {
    return isChoose;
  }

  /**
   * Notifies the listener on every edit, even when the result has not changed.
   */
  private void changeState() {
    if (TextUtils.isEmpty(tv_name.getText().toString().trim()) ||
        TextUtils.isEmpty(tv_declaration.getText().toString().trim())){
      this.isChoose = false;
      if (this.stateListener != null){
        this.stateListener.changeState(false);
      }
    }else{
      this.isChoose = true;
      if (this.stateListener != null){
        this.stateListener.changeState(true);
      }
    }
  }

  @Override
  public void getDeclarationListSuccess(DeclarationBean declarationBean) {
      // The preset section is visible only for a non-empty list; a null or empty list, or a
      // failure, hides it.
      if (declarationBean.getList() != null && declarationBean.getList().size() > 0){
        linear_declaration.setVisibility(View.VISIBLE);
        this.declarationListAdapter.setData(declarationBean.getList());
      }else{
        linear_declaration.setVisibility(View.GONE);
      }
  }

  @Override
  public void getDeclarationListFail(Object o, String s) {
    linear_declaration.setVisibility(View.GONE);
  }
}
