/*
 * Wraps the title bar's three views, found under the given root. The constructor gives the left
 * icon a default close action. setHeadTitle replaces both icons and both click actions with what
 * the listener supplies. The other setters change only the title text or the right icon's size and
 * margin.
 */
package com.meltetec.kerme.uitemplate.title;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.kerme.R;

/**
 * The title bar of a page, R.layout.layout_head_title included in the page's layout. Until
 * setHeadTitle is called, the back icon closes the activity it sits in.
 */
public class HeadTitle {
    private ImageView mLeftIv;
    private TextView mTitleTv;
    private ImageView mRightIv;

    public HeadTitle(View root) {
        mLeftIv = root.findViewById(R.id.head_title_left_iv);
        mTitleTv = root.findViewById(R.id.head_title_tv);
        mRightIv = root.findViewById(R.id.head_title_right_iv);
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the view's context is not an Activity, for example a wrapper around one, the
                // click does nothing.
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).finish();
                }
            }
        });
    }

    public void setHeadTitle(String title, final IHeadTitleListener listener) {
        mTitleTv.setText(title);
        // The listener and the HeadSetting it returns must both be non-null, since both are
        // dereferenced here. A hidden icon still gets a click listener, but it cannot be clicked
        // while gone.
        HeadSetting setting = listener.getHeadSetting();
        setIcon(mLeftIv, setting.getLeftIcon());
        setIcon(mRightIv, setting.getRightIcon());
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.doLeftOnClick();
            }
        });
        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.doRightOnClick();
            }
        });
    }

    private void setIcon(ImageView iconView, int icon) {
        if (icon == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    /**
     * In sp.
     */
    public void setTitleTextSize(float size) {
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightIconMargin(int px) {
        // The cast requires the icon's parent to give it margin layout params. Setting them back
        // requests a new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRightIv.getLayoutParams();
        params.rightMargin = px;
        mRightIv.setLayoutParams(params);
    }

    public void setRightIconSize(int width, int height) {
        ViewGroup.LayoutParams params = mRightIv.getLayoutParams();
        // Values are in pixels, or ViewGroup.LayoutParams constants such as WRAP_CONTENT.
        params.width = width;
        params.height = height;
        mRightIv.setLayoutParams(params);
    }
}
