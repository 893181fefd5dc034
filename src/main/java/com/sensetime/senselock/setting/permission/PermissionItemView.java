/*
 * A list row that inflates permission_item into itself and shows a title, a description and a
 * check box; the host sets the texts by resource ID and drives the box through setChecked and
 * isChecked, while taps go to the row's own click listener.
 */
package com.sensetime.senselock.setting.permission;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensetime.senselock.R;

public class PermissionItemView extends RelativeLayout {

  private TextView titleView;
  private TextView descriptionView;
  private AppCompatCheckBox checkBox;

  public PermissionItemView(Context context) {
    this(context, null);
  }

  public PermissionItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.permission_item, this);
    titleView = findViewById(R.id.permission_item_title);
    descriptionView = findViewById(R.id.permission_item_des);
    checkBox = findViewById(R.id.permission_item_checkable);
    // Making the box non-clickable lets taps fall through to the row, so its state changes only
    // through setChecked.
    checkBox.setClickable(false);
  }

  public void setTitle(int titleRes) {
    // Resource ID 0 is treated as "no text" and clears the title instead of being looked up;
    // setDescription does the same.
    if (titleRes != 0) {
      titleView.setText(titleRes);
    } else {
      titleView.setText("");
    }
  }

  public void setDescription(int descriptionRes) {
    if (descriptionRes != 0) {
      descriptionView.setText(descriptionRes);
    } else {
      descriptionView.setText("");
    }
  }

  public void setChecked(boolean isChecked) {
    checkBox.setChecked(isChecked);
  }

  public boolean isChecked() {
    return checkBox.isChecked();
  }
}
