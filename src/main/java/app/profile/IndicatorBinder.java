/*
 * Connects a ViewPager of fragments to a MagicIndicator tab strip, with one static method per tab
 * style. Every method runs the same sequence: it installs a PublicFragmentAdapter on the pager and
 * builds a CommonNavigator. The navigator's anonymous adapter reports the tab count, creates the
 * underline indicator (or none) and creates title views that move the pager when clicked. The
 * method then sets that navigator on the indicator and binds indicator and pager so that swipes
 * drive the tab strip. The methods share no state, and each call captures its own arguments in the
 * anonymous classes it creates.
 */
package app.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.baselibs.adapter.PublicFragmentAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.util2.DensityUtils;

/**
 * Holds no fields; each method is self-contained and is called without creating an instance.
 */
public class IndicatorBinder {


    /** 字符串标签，白色固定宽度指示线，adjustMode 决定是否等分宽度 */
    public static void bindStringTabsAdjustable(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                            final List<String> titles, final List<Fragment> fragments, boolean adjustMode) {
        // Pages come from fragments while the tab count below comes from titles, and a click on
        // title i selects page i, so both lists must be in the same order.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        // Apart from this caller-supplied flag, the method differs from
        // bindSmallStringTabsAdjustable only in text size and colors.
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of a NullPointerException; an empty
                // list does the same, so no title views are requested.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (40dp) under every tab,
                // whatever the width of the title above it.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_while));
                // Sizes are given in dp and converted to pixels for the screen density; for
                // example, 3dp becomes 9px on a density-3.0 screen.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                // The 1dp Y offset moves the line up off the bottom edge of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 1));
                // The two ends of the line follow different curves during a swipe: an accelerating
                // start and a decelerating end (factor 1.6), so the line stretches toward the next
                // tab and then contracts.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                // index runs from 0 to getCount()-1, so titles is non-null whenever this is
                // reached.
                scaleTransitionPagerTitleView.setText(titles.get(index));
                // COMPLEX_UNIT_DIP keeps the size fixed in dp, so unlike sp it does not follow the
                // system font-scale setting.
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Normal and selected colors are the same resource, so the title text does not
                // change on selection; only the indicator line marks the current tab.
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_while));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_while));
                // index is final so the listener can capture it; setCurrentItem moves the pager,
                // and the binding below then moves the indicator with it.
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        // Setting the navigator makes the indicator show these tabs; bind then forwards the
        // pager's scroll and selection events to the indicator so the strip follows swipes.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /** 字符串标签，不等分宽度 */
    public static void bindStringTabsFixed(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                                final List<String> titles, final List<Fragment> fragments) {
        // Wiring is the same as in bindStringTabsAdjustable, but adjustMode is always false, the
        // line follows each title's width and the title color changes on selection.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's content, so no setLineWidth call
                // is needed; a longer title gets a longer line.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_blue_1));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Normal and selected colors differ here, so the current tab is marked by its text
                // color as well as by the line.
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt4));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /** 字符串标签，等分宽度，标题两边增加间距 */
    public static void bindStringTabsPadded(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                            final List<String> titles, final List<Fragment> fragments) {
        // This matches bindStringTabsFixed except that adjustMode is true, so tabs share the strip
        // width equally, and each title gets extra horizontal padding.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_blue_1));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Only left and right padding are replaced with 12dp; top and bottom are read back
                // from the view, so they keep the values SimplePagerTitleView already set.
                scaleTransitionPagerTitleView.setPadding(DensityUtils.dp2px(context, 12), scaleTransitionPagerTitleView.getPaddingTop(), DensityUtils.dp2px(context, 12), scaleTransitionPagerTitleView.getPaddingBottom());
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt4));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //首页底部tab 图片+文字 等间距
    public static void bindIconTabs(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                    final List<ItemStyle> iconTitles, final List<Fragment> fragments) {
        // A bottom-bar variant built from ItemStyle entries instead of strings: each tab is an
        // inflated layout holding an icon and a title, and there is no underline.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return iconTitles == null ? 0 : iconTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn, so selection shows only through
                // each tab's icon and text color.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(hostContext);
                // The whole tab comes from layout_main_bottom_bar; the two findViewById lookups
                // below expect that layout to contain both ids.
                commonPagerTitleView.setContentView(R.layout.layout_main_bottom_bar);
                final ImageView imageView = commonPagerTitleView.findViewById(R.id.iv_main_bottom_bar_iv);
                // A value of 0 is treated as "no icon", and the layout's own background is left in
                // place. onLeave below sets the default background without this check, and
                // setBackgroundResource(0) removes the background.
                if (iconTitles.get(index).getDefaultBackground() != 0) {
                    imageView.setBackgroundResource(iconTitles.get(index).getDefaultBackground());
                }
                final TextView titleTextView = commonPagerTitleView.findViewById(R.id.tv_main_bottom_bar_title);
                // A null or empty title leaves the layout's own text unchanged.
                if (!TextUtils.isEmpty(iconTitles.get(index).getTitle())) {
                    titleTextView.setText(iconTitles.get(index).getTitle());
                }

                // Each callback's own index parameter hides the outer index. onSelected and
                // onDeselected change only the text color, while onLeave and onEnter swap the
                // icon.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setTextColor(hostContext.getResources().getColor(R.color.color_blue_1));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setTextColor(hostContext.getResources().getColor(R.color.color_txt3));
                    }

                    // This runs while the pager scrolls away from this tab; the default image is
                    // set at once rather than in proportion to leavePercent.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        imageView.setBackgroundResource(iconTitles.get(index).getDefaultBackground());
                    }

                    // This runs while this tab is being scrolled into; the selected image appears
                    // as soon as entry begins, whatever enterPercent is.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        imageView.setBackgroundResource(iconTitles.get(index).getSelectBackground());
                    }
                });
                // Clicking moves the pager, and the scroll that follows triggers the enter and
                // select callbacks above.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    //字符串，选中时放大字号
    public static void bindStringTabsHighlighted(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                            final List<String> titles, final List<Fragment> fragments) {
        // Plain text tabs where the selected title grows from 16dp to 18dp; tabs size to their
        // titles (adjustMode false) and sit above a fixed 16dp line.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_blue_1));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setLineWidth(DensityUtils.dp2px(context, 16));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The view is declared final so that the change listener below can reach it.
                final SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt11));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                // Size changes happen only in onSelected and onDeselected, so the text jumps
                // between 16dp and 18dp at selection time. onLeave and onEnter are empty, so
                // nothing changes partway through a swipe.
                scaleTransitionPagerTitleView.setOnPagerTitleChangeListener(new SimplePagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // This value must equal the initial setTextSize above; otherwise the first
                        // deselection would change a tab's resting size.
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //图文标签，可选图标渐变缩放
    public static void bindIconTabsScaled(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                          final List<ItemStyle> iconTitles, final List<Fragment> fragments, boolean played) {
        // Icon-and-text tabs from layout_tool_bar with a content-width line. When played is true,
        // the icon also scales with swipe progress; when it is false, the icon scale is never
        // touched.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return iconTitles == null ? 0 : iconTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(hostContext.getResources().getColor(R.color.public_txt_color2));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unlike bindIconTabs, the icon and the title are set here without checking for 0
                // or an empty string.
                CommonPagerTitleView scaleTransitionPagerTitleView = new CommonPagerTitleView(hostContext);
                scaleTransitionPagerTitleView.setContentView(R.layout.layout_tool_bar);
                final ImageView imageView = scaleTransitionPagerTitleView.findViewById(R.id.layout_toolbar_iv);
                imageView.setBackgroundResource(iconTitles.get(index).getDefaultBackground());
                final TextView titleTextView = scaleTransitionPagerTitleView.findViewById(R.id.layout_toolbar_text);
                titleTextView.setText(iconTitles.get(index).getTitle());

                // onSelected and onDeselected swap the title color; onLeave and onEnter swap the
                // icon image and, when played is true, its scale.
                scaleTransitionPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setTextColor(hostContext.getResources().getColor(R.color.public_txt_color2));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setTextColor(hostContext.getResources().getColor(R.color.public_txt_color1));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // 图标从 1.3 倍缩小到 0.8 倍
                        if (played) {
                            // Scale is linear in leavePercent: 0 gives 1.3, 0.5 gives about 1.05
                            // and 1 gives very nearly 0.8, so the tab being left shrinks as the
                            // swipe advances.
                            imageView.setScaleX(-0.49999994f * leavePercent + 1.3f);
                            imageView.setScaleY(-0.49999994f * leavePercent + 1.3f);
                        }
                        // The default image is set on every onLeave call, whether or not played is
                        // true.
                        imageView.setBackgroundResource(iconTitles.get(index).getDefaultBackground());
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // 图标从 0.8 倍放大到 1.3 倍
                        if (played) {
                            // This mirrors the leave formula: enterPercent 0 gives 0.8, 0.5 about
                            // 1.05 and 1 about 1.3. At the same progress, the scales of the
                            // entered tab and the left tab always add up to about 2.1.
                            imageView.setScaleX(0.49999994f * enterPercent + 0.8f);
                            imageView.setScaleY(0.49999994f * enterPercent + 0.8f);
                        }
                        // The selected image is set on every onEnter call, regardless of
                        // enterPercent or played.
                        imageView.setBackgroundResource(iconTitles.get(index).getSelectBackground());
                    }
                });
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /** 小号字符串标签，固定宽度指示线，adjustMode 决定是否等分宽度 */
    public static void bindSmallStringTabsAdjustable(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                                final List<String> titles, final List<Fragment> fragments, boolean adjustMode) {
        // This is bindStringTabsAdjustable with 14dp text and different line and title colors;
        // adjustMode again comes from the caller.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_txt5));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setYOffset(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt4));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /** 小号字符串标签，无指示线 */
    public static void bindSmallStringTabsFixed(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                                     final List<String> titles, final List<Fragment> fragments) {
        // Small 14dp text tabs that size to their titles, with no underline; selection shows only
        // through the normal and selected colors.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the strip without an indicator line.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt4));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //字符串粗体变色
    public static void bindSmallStringTabsHighlighted(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                                 final List<String> titles, final List<Fragment> fragments) {
        // Equal-width (adjustMode true) small tabs with a content-width line. The selected title
        // becomes 18dp bold, and the others return to 14dp normal.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_blue_1));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt11));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                scaleTransitionPagerTitleView.setOnPagerTitleChangeListener(new SimplePagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        // defaultFromStyle(BOLD) sets the platform default family in bold style,
                        // replacing whatever typeface the view had.
                        scaleTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselection restores both size and style explicitly, because nothing
                        // else resets them after onSelected has run.
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        scaleTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //字符串，选中时放大字号
    public static void bindLargeStringTabsHighlighted(final Context hostContext, MagicIndicator magicIndicator, FragmentManager fragmentManager, final ViewPager viewPager,
                                                 final List<String> titles, final List<Fragment> fragments) {
        // Title behavior and the fixed 16dp line match bindStringTabsHighlighted, but adjustMode
        // is true here, so tabs share the strip width equally instead of sizing to their titles.
        viewPager.setAdapter(new PublicFragmentAdapter(fragmentManager, fragments));
        CommonNavigator commonNavigator = new CommonNavigator(hostContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(hostContext.getResources().getColor(R.color.color_blue_1));
                indicator.setLineHeight(DensityUtils.dp2px(context, 3));
                indicator.setLineWidth(DensityUtils.dp2px(context, 16));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
                indicator.setYOffset(DensityUtils.dp2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SimplePagerTitleView scaleTransitionPagerTitleView = new SimplePagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                scaleTransitionPagerTitleView.setNormalColor(hostContext.getResources().getColor(R.color.color_txt11));
                scaleTransitionPagerTitleView.setSelectedColor(hostContext.getResources().getColor(R.color.color_txt5));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                scaleTransitionPagerTitleView.setOnPagerTitleChangeListener(new SimplePagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // This must equal the initial 16dp above, so that a deselected tab returns
                        // to its original size.
                        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


}
