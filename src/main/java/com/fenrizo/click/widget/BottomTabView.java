package com.fenrizo.click.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：每个标签是一个图标加一行文字，选中的标签用选中图标和选中文字颜色。
 *
 * <p>点击标签只通知 {@link OnTabSelectedListener}，高亮由宿主通过 {@link #selectTab(int)} 设置；
 * {@link #setTabClickEnabled(boolean)} 关闭点击期间，点击被忽略。
 */
public class BottomTabView extends LinearLayout {

    /**
     * 标签被点击时回调，参数为标签下标。
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private static final int TAB_HEIGHT_DP = 56;
    private static final int ICON_SIZE_DP = 24;

    private final List<Integer> unselectIcons = new ArrayList<>();
    private final List<Integer> selectIcons = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();

    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int selectedIndex = 0;
    private boolean tabClickEnabled = true;
    private OnTabSelectedListener onTabSelectedListener;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The screens draw edge to edge, so the bar keeps its tabs above the navigation bar itself.
        final int basePaddingBottom = getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                    basePaddingBottom + navigationBars.bottom);
            return insets;
        });
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        refreshTabs();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        refreshTabs();
    }

    /**
     * 按下标一一对应的未选中图标、选中图标和文字建立标签，三个列表的长度应相同。
     */
    public void setTabs(List<Integer> unselectIcons, List<Integer> selectIcons, List<String> texts) {
        removeAllViews();
        iconViews.clear();
        textViews.clear();
        this.unselectIcons.clear();
        this.unselectIcons.addAll(unselectIcons);
        this.selectIcons.clear();
        this.selectIcons.addAll(selectIcons);

        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LayoutParams(0, dp(TAB_HEIGHT_DP), 1f));
            tab.setOnClickListener(v -> onTabClicked(position));

            ImageView icon = new ImageView(getContext());
            icon.setLayoutParams(new LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));
            tab.addView(icon);

            TextView text = new TextView(getContext());
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(2);
            text.setLayoutParams(textParams);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setText(texts.get(i));
            tab.addView(text);

            iconViews.add(icon);
            textViews.add(text);
            addView(tab);
        }
        if (selectedIndex >= texts.size()) {
            selectedIndex = 0;
        }
        refreshTabs();
    }

    public void setOnTabSelected(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /**
     * 只更新高亮，不回调监听器。
     */
    public void selectTab(int position) {
        if (position < 0 || position >= textViews.size()) {
            return;
        }
        selectedIndex = position;
        refreshTabs();
    }

    public void setTabClickEnabled(boolean enabled) {
        tabClickEnabled = enabled;
    }

    private void onTabClicked(int position) {
        // While disabled (a tab-switch ad is showing) taps are dropped, not queued.
        if (!tabClickEnabled) {
            return;
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        } else {
            selectTab(position);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < textViews.size(); i++) {
            boolean selected = i == selectedIndex;
            List<Integer> icons = selected ? selectIcons : unselectIcons;
            if (i < icons.size()) {
                iconViews.get(i).setImageResource(icons.get(i));
            }
            textViews.get(i).setTextColor(selected ? selectedTextColor : normalTextColor);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
