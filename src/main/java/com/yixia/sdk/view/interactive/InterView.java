/*
 * Builds a fixed-size interactive overlay card in code. The constructor reads screen density and
 * the current orientation to pick dp-based sizes, sizes the view itself, and adds a translucent
 * clickable mask. It then creates the gif, close area, title, description, detail label and icon,
 * in that order. Title and description are placed RIGHT_OF the gif's id, so the gif must exist and
 * carry an id before they are laid out. relayout recomputes sizes for a given orientation and
 * reapplies every layout method to the existing children. Mask and close-area taps forward to the
 * base ShutListener, and the setters toggle visibility or apply non-empty text.
 */
package com.yixia.sdk.view.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.view.gif.GifImageView;
import com.yixia.util.Device;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AssetLoader;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class InterView extends BaseInterView{
    /**
     * Backs nextViewId on devices below API 17; it starts at 1, so the first id handed out is 1.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    public TextView titleView;
    public TextView desView;
    public Button closeBtn;
    public GifImageView gifView;

    private int viewWidth;
    private int viewHeight;
    private int gifWidth;
    private int gifHeight;
    private int titleWidth;
    private int titleHeight;
    private int titleTextSize;
    private int btnWidth;
    private int btnHeight;
    private int btnTextSize;
    private int desTopOffset;
    private int padding;
    private RelativeLayout closeContainer;
    private Button iconBtn;
    private int iconWidth;
    private int iconHeight;
    private TextView btnText;
    private float density;
    private RelativeLayout maskLayer;

    @TargetApi(16)
	private void setViewBackground(View view, Drawable drawable){
        if (Device.BuildUtils.getSdkVersion() < 17) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
    
    /**
     * Same scheme as View.generateViewId. It returns the current counter value and advances it,
     * keeping ids in 1..0x00FFFFFF so they stay below resource ids, which carry high bytes. For
     * example, with the counter at 0x00FFFFFF, it returns 0x00FFFFFF and stores 1.
     */
    public static int nextViewId() {
        int newValue, oldValue;
        int result;
        do {
            oldValue = viewIdCounter.get();
            newValue = oldValue + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            result = oldValue;
        } while (!viewIdCounter.compareAndSet(oldValue, newValue));
        return result;
    }
    
    

    /**
     * Points at this view, so layoutRoot sets the overlay's own LayoutParams.
     */
    private ViewGroup rootView = this;

    public InterView(Context context) {
        super(context);
        density = ScreenUtil.getDensity(context);
        // Orientation is read only here; later rotations need an explicit relayout call.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 屏幕方向为横向
            setLandscapeSizes();
        } else {
            // 屏幕方向为竖向
            setPortraitSizes();
        }
        
        layoutRoot();
        
        if (maskLayer == null) {
            maskLayer = new RelativeLayout(getContext());
            layoutMask();
            addView(maskLayer);
            maskLayer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (shutListener!=null) {
                        shutListener.onMaskClick();
                    }
                }
            });
        }
        
        initViews();

    }

    private void layoutRoot() {
        // The extra 3*padding of height above the card holds the close area. For example, portrait
        // at density 2 gives viewWidth 316, viewHeight 106 and padding 20, so the root is 316 x
        // 166 px.
        RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight + 3 * padding);
        rootView.setLayoutParams(controlLayoutParams);
    }
    
    private void layoutMask(){
      RelativeLayout.LayoutParams maskLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight );
      // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, so the mask fills the lower viewHeight and
      // starts 3*padding below the root's top.
      maskLayoutParams.addRule(12);
      maskLayoutParams.topMargin = 1*padding;
      maskLayer.setLayoutParams(maskLayoutParams);
      // Black at alpha 50 of 255, a light dim behind the card's content.
      maskLayer.setBackgroundColor(Color.argb(50, 0, 0, 0));
      
    }


    /**
     * The gif has to come first, because layoutTitle and layoutDes read gifView.getId() for their
     * RIGHT_OF rules.
     */
    private void initViews() {
        initGifView();
        initCloseBtn();
        initTitle();
        initDes();
        initBtn();
        initIcon();
    }

    public void initGifView() {
        gifView = new GifImageView(getContext());
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutGif();
        addView(gifView);
    }


    private void layoutGif() {
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(gifWidth, gifHeight);
        imgLayoutParams.addRule(12);
        gifView.setLayoutParams(imgLayoutParams);
        // A new id is assigned on every layoutGif call. relayout runs this before layoutTitle and
        // layoutDes, so they pick up the new id.
        gifView.setId(getViewId());
    }

    private void initCloseBtn() {
        closeContainer = new RelativeLayout(getContext());
        layoutCloseContainer();
        addView(closeContainer);
        closeBtn = new Button(getContext());
        layoutCloseBtn();
        setViewBackground(closeBtn, AssetLoader.loadDrawable(getContext(), "close3.png"));
        closeContainer.addView(closeBtn);
        // The listener sits on the container, a 3*padding square at the top right, not on closeBtn
        // itself.
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shutListener != null) {
                    shutListener.onClose();
                }
            }
        });
    }

    private int getViewId() {
        int viewId ;
        // View.generateViewId exists only from API 17, so older devices fall back to the local
        // counter.
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        }else {
            viewId = nextViewId();
        }
        return viewId;
    }

    private void layoutCloseContainer() {
        RelativeLayout.LayoutParams closeContainerLayoutParams = new RelativeLayout.LayoutParams(padding * 3, 3 * padding);
        closeContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeContainer.setLayoutParams(closeContainerLayoutParams);
    }

    private void layoutCloseBtn() {
        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(padding, padding);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // With height padding and a top margin of 2*padding, the button fills the bottom third of
        // the 3*padding container. That puts it just above the card's top-right corner.
        closeBtnLayoutParams.topMargin = 2 * padding;
        closeBtn.setLayoutParams(closeBtnLayoutParams);
    }

    private void initTitle() {
        titleView = new TextView(getContext());
        layoutTitle();
        titleView.setTextColor(Color.parseColor("white"));
        titleView.setMaxLines(2);
        addView(titleView);
    }

    private void layoutTitle() {
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(titleWidth, titleHeight);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, gifView.getId());
        // The 13dp offset plus 2*padding sets the title's top. Portrait at density 2 gives 26 + 40
        // = 66 px, a few px below where the card starts at 60.
        titleLayoutParams.topMargin = (int) (13 * density + 2 * padding);
        titleView.setLayoutParams(titleLayoutParams);
        // The int size goes through TextView.setTextSize(float), which reads it as sp, so
        // titleTextSize is not multiplied by density.
        titleView.setTextSize(titleTextSize);
    }

    private void initDes() {
        desView = new TextView(getContext());
        layoutDes();
        desView.setTextColor(Color.parseColor("#FFD600"));
        addView(desView);
    }

    private void layoutDes() {
        // The description reuses the title's width, height and text size, so both blocks share one
        // column to the right of the gif.
        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(titleWidth, titleHeight);
        descriptionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        descriptionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descriptionLayoutParams.addRule(RelativeLayout.RIGHT_OF, gifView.getId());
        // desTopOffset is in dp, so it is scaled here. Portrait at density 2 gives 45*2 + 40 = 130
        // px.
        descriptionLayoutParams.topMargin = (int) (desTopOffset * density + 2 * padding);
        desView.setLayoutParams(descriptionLayoutParams);
        desView.setTextSize(titleTextSize);
    }

    private void initBtn() {
        btnText = new TextView(getContext());
        layoutBtn();
        setViewBackground(btnText, AssetLoader.loadDrawable(getContext(), "details.png"));
        btnText.setTextColor(Color.parseColor("#23232B"));
        btnText.setGravity(Gravity.CENTER);
        addView(btnText);
    }

    private void layoutBtn() {
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnText.setLayoutParams(btnLayoutParams);
        btnLayoutParams.bottomMargin = (int) (5 * density);
        btnLayoutParams.rightMargin = (int) (5 * density);
        btnLayoutParams.topMargin = 2 * padding;
        // Sized in sp like the title, so btnTextSize is not scaled by density.
        btnText.setTextSize(btnTextSize);
    }

    private void initIcon() {
        iconBtn = new Button(getContext());
        layoutIcon();
        setViewBackground(iconBtn, AssetLoader.loadDrawable(getContext(), "icon2.png"));
        addView(iconBtn);
    }

    private void layoutIcon() {
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 3*padding places the icon at the card's top-left corner, where the mask begins.
        iconLayoutParams.topMargin = 3 * padding;
        iconBtn.setLayoutParams(iconLayoutParams);
    }


    /**
     * Each dp value is multiplied by density and truncated to whole px. padding is 10dp in both
     * orientations, so the close area and top strip keep the same proportions.
     */
    private void setLandscapeSizes() {
        viewWidth = (int) (214 * density);
        viewHeight = (int) (76 * density);
        gifWidth = (int) (76 * density);
        gifHeight = (int) (76 * density);
        titleWidth = (int) (118 * density);
        titleHeight = (int) (42 * density);
        titleTextSize = 15;
        // desTopOffset and the two text sizes stay unscaled here; desTopOffset is scaled in
        // layoutDes, and the text sizes are applied as sp.
        desTopOffset = 60;
        btnWidth = (int) (50 * density);
        btnHeight = (int) (18 * density);
        btnTextSize = 9;
        padding = (int) (10 * density);
        iconWidth = (int) (18 * density);
        iconHeight = (int) (13 * density);
    }

    private void setPortraitSizes() {
        viewWidth = (int) (158 * density);
        viewHeight = (int) (53 * density);
        gifWidth = (int) (53 * density);
        gifHeight = (int) (53 * density);
        titleWidth = (int) (100 * density);
        titleHeight = (int) (34 * density);
        titleTextSize = 12;
        desTopOffset = 45;
        btnWidth = (int) (40 * density);
        btnHeight = (int) (14 * density);
        btnTextSize = 8;
        padding = (int) (10 * density);
        iconWidth = (int) (16 * density);
        iconHeight = (int) (11 * density);
    }

    /**
     * The caller passes the orientation instead of it being read from the configuration. The
     * layout calls then run in the same order as construction, with the gif before the title and
     * description. Any exception is logged and the remaining steps are skipped.
     */
    public void relayout(boolean portrait) {
        try {
            if(portrait){
                setPortraitSizes();
            }else{
                setLandscapeSizes();
            }
            layoutRoot();
            layoutMask();
            layoutGif();
            layoutCloseContainer();
            layoutCloseBtn();
            layoutTitle();
            layoutDes();
            layoutBtn();
            layoutIcon();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    public void setShutListener(ShutListener shutListener) {
        this.shutListener = shutListener;
    }

    public void setDesVisible(boolean visible) {
        if (desView==null) {
            return;
        }
        // INVISIBLE keeps the view's space, so hiding it does not shift siblings positioned
        // against it.
        desView.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setBtnVisible(boolean visible) {
        if (btnText==null) {
            return;
        }
        btnText.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setCloseBtnVisible(boolean visible) {
        if (closeBtn==null) {
            return;
        }
        closeBtn.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        if (titleView==null) {
            return;
        }
        titleView.setVisibility(visible?VISIBLE:INVISIBLE);
    }
    public void setBtnText(String string) {
        // Null or empty text is ignored, leaving whatever the label already shows.
        if (btnText!=null && !TextUtils.isEmpty(string)) {
            btnText.setText(string);
        }
    }

    public void setDes(String des) {
        if (desView!=null && !TextUtils.isEmpty(des)) {
            desView.setText(des);
        }
    }

    public void setTitle(String title) {
        if (titleView!=null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

}
