/*
 * Connects ProjectCommentFragment's annotated fields and click method to views found in the source
 * view, and clears them again on unbind.
 */
package com.veltedex.fragment.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectCommentFragment_ViewBinding<T extends ProjectCommentFragment> implements Unbinder {
  protected T target;

  private View view2131231087;

  @UiThread
  public ProjectCommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has the wrong type, and the
    // error message names the field.
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", ListView.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    // The clicked view is kept so that unbind can remove its listener. DebouncingOnClickListener
    // drops repeated clicks that arrive together before calling commentProject.
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "method 'commentProject'");
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentProject(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentsListView = null;
    target.allComments = null;
    target.noCommentMessage = null;

    view2131231087.setOnClickListener(null);
    view2131231087 = null;

    this.target = null;
  }
}
