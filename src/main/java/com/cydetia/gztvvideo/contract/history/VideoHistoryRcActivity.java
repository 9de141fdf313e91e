/*
 * Shows a TV-style screen with two tabs, watch history and favorites, under a header holding
 * search and personal-page buttons. The fragment in the body frame follows focus: when a tab's
 * focus callback fires, it calls toggleFragment, which hides both fragments and then shows or
 * lazily adds the chosen one. The intent's "tag" extra picks which tab takes focus first, so the
 * first fragment appears through that focus request rather than through a direct call.
 * lastLostFocusText carries state between the two tabs' callbacks, so the tab the user left keeps
 * a shallow highlight until the other tab takes focus.
 */
package com.cydetia.gztvvideo.contract.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.personal.PersonalNewActivity;
import com.cydetia.gztvvideo.contract.search.SearchRcActivity;

public class VideoHistoryRcActivity extends BaseActivity {

    @BindView(R.id.history_header_search)
    View history_header_search;

    @BindView(R.id.history_header_iv_search)
    ImageView history_header_iv_search;

    @BindView(R.id.history_header_tv_search)
    TextView history_header_tv_search;

    @BindView(R.id.history_header_mine)
    View history_header_mine;

    @BindView(R.id.history_header_iv_mine)
    ImageView history_header_iv_mine;

    @BindView(R.id.history_header_tv_mine)
    TextView history_header_tv_mine;

    /**
     * option_history and option_favorite are the focusable tab containers; the _tv views inside
     * them only carry the color states.
     */
    @BindView(R.id.option_history)
    View option_history;

    @BindView(R.id.option_history_tv)
    TextView option_history_tv;

    @BindView(R.id.option_favorite)
    View option_favorite;
    @BindView(R.id.option_favorite_tv)
    TextView option_favorite_tv;

    @BindView(R.id.history_body_frame)
    FrameLayout history_body_frame;

    /**
     * Text of the tab that most recently lost focus. It is set in a tab's onLoseFocus and cleared
     * in the next tab onFocus, and is null when no tab has left focus since then.
     */
    private TextView lastLostFocusText;
    private View lastLostFocusView;

    /**
     * Values accepted for the "tag" intent extra and passed to toggleFragment; they differ from
     * the FragmentManager tags "history_fragment" and "favorite_fragment".
     */
    private static final String TAG_HISTORY = "history";
    private static final String TAG_FAVORITE = "favorite";

    VideoHistoryFragment mVideoHistoryFragment;
    VideoFavoriteFragment mVideoFavoriteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_history_rc);
        // Binding must run before initView, which dereferences every bound view.
        ButterKnife.bind(this);

        initView();

        // Only the exact value "favorite" selects the favorite tab; a missing extra or any other
        // string falls back to history.
        String tag = getIntent().getStringExtra("tag");
        if (tag != null && tag.equals(TAG_FAVORITE)) {
            //选中收藏
            option_favorite.requestFocus();
        } else {
            //选中历史
            option_history.requestFocus();
        }
    }

    private void initView() {

        // Header buttons only swap their icon and text color on focus and never touch the body
        // fragment; search falls back to orange text, mine to the normal color.
        UiNew.setMenuFocusAnimator(this, history_header_search, new FocusAction() {
            @Override
            public void onFocus() {
                history_header_iv_search.setImageResource(R.mipmap.cs1);
                history_header_tv_search.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }

            @Override
            public void onLoseFocus() {
                history_header_iv_search.setImageResource(R.mipmap.cs);
                history_header_tv_search.setTextColor(getResources().getColor(R.color.colorTextOrange));
            }
        });

        UiNew.setMenuFocusAnimator(this, history_header_mine, new FocusAction() {
            @Override
            public void onFocus() {
                history_header_iv_mine.setImageResource(R.mipmap.wd1);
                history_header_tv_mine.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }

            @Override
            public void onLoseFocus() {
                history_header_iv_mine.setImageResource(R.mipmap.wd);
                history_header_tv_mine.setTextColor(getResources().getColor(R.color.colorTextNormal));
            }
        });

        UiNew.setTextFocusAnimatorWithoutRound(this, option_history, new FocusAction() {
            @Override
            public void onFocus() {
                option_history_tv.setTextColor(getResources().getColor(R.color.colorTextFocus));
                // This runs on every focus gain, including a return from the header or body, so
                // toggleFragment may be asked to show the fragment that is already visible.
                toggleFragment(TAG_HISTORY);

                // Example: focus moves from history to favorite. History onLoseFocus marks its
                // text shallow and records it, then favorite onFocus sees a different text and
                // resets history to colorTextNormalRc. If focus instead leaves history for the
                // header and comes back, the recorded text is history's own, so it is only
                // forgotten, since the line above just set its focus color.
                if (lastLostFocusText != null) {
                    if (lastLostFocusText != option_history_tv)
                        lastLostFocusText.setTextColor(getResources().getColor(R.color.colorTextNormalRc));
                    lastLostFocusText = null;
                }
            }

            @Override
            public void onLoseFocus() {
                // While focus sits in the body or header, the tab that was left keeps this shallow
                // color, so the user can see which list is showing.
                option_history_tv.setTextColor(getResources().getColor(R.color.rcColorFocusShallow));
                lastLostFocusText = option_history_tv;
                lastLostFocusView = option_history;
            }
        });

        UiNew.setTextFocusAnimatorWithoutRound(this, option_favorite, new FocusAction() {
            @Override
            public void onFocus() {
                option_favorite_tv.setTextColor(getResources().getColor(R.color.colorTextFocus));
                toggleFragment(TAG_FAVORITE);

                // Same handoff as the history tab, mirrored: a recorded history text is reset,
                // while the favorite's own text is only cleared.
                if (lastLostFocusText != null) {
                    if (lastLostFocusText != option_favorite_tv)
                        lastLostFocusText.setTextColor(getResources().getColor(R.color.colorTextNormalRc));
                    lastLostFocusText = null;
                }
            }

            @Override
            public void onLoseFocus() {
                option_favorite_tv.setTextColor(getResources().getColor(R.color.rcColorFocusShallow));
                lastLostFocusText = option_favorite_tv;
                lastLostFocusView = option_favorite;
            }
        });

        // Clicking either header button starts a new activity without finishing this one.
        history_header_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoHistoryRcActivity.this, SearchRcActivity.class);
                startActivity(intent);
            }
        });

        history_header_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoHistoryRcActivity.this, PersonalNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides every known fragment and shows or adds the one named by toTag, all in one transaction,
     * so the body frame ends with exactly one of them visible.
     */
    private void toggleFragment(String toTag) {
        FragmentManager fm = getSupportFragmentManager();
        // 重建时取回系统恢复的页面
        if (mVideoHistoryFragment == null) mVideoHistoryFragment = (VideoHistoryFragment) fm.findFragmentByTag("history_fragment");
        if (mVideoFavoriteFragment == null) mVideoFavoriteFragment = (VideoFavoriteFragment) fm.findFragmentByTag("favorite_fragment");

        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding comes before the switch, so a fragment that is then shown again ends up visible,
        // because its show follows its hide in the same transaction.
        hideFragments(transaction);
        // A toTag matching neither case leaves both fragments hidden.
        switch (toTag) {
            case TAG_HISTORY:
                if (mVideoHistoryFragment == null) {
                    Bundle bundle = new Bundle();
                    // "up_focus" carries the id of this tab's text view and is set only on first
                    // add; a restored fragment keeps the arguments it was saved with.
                    bundle.putInt("up_focus", option_history_tv.getId());
                    mVideoHistoryFragment = new VideoHistoryFragment();
                    mVideoHistoryFragment.setArguments(bundle);
                    transaction.add(R.id.history_body_frame, mVideoHistoryFragment, "history_fragment");
                } else {
                    transaction.show(mVideoHistoryFragment);
                }
                break;
            case TAG_FAVORITE:
                if (mVideoFavoriteFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("up_focus", option_favorite_tv.getId());
                    mVideoFavoriteFragment = new VideoFavoriteFragment();
                    mVideoFavoriteFragment.setArguments(bundle);
                    transaction.add(R.id.history_body_frame, mVideoFavoriteFragment, "favorite_fragment");
                } else {
                    transaction.show(mVideoFavoriteFragment);
                }
                break;
        }
        // State loss is tolerated, so a focus change that arrives after the activity has saved its
        // state does not throw; such a change may be missing if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null checks skip a fragment that has been neither added nor restored yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mVideoHistoryFragment != null) {
            transaction.hide(mVideoHistoryFragment);
        }

        if (mVideoFavoriteFragment != null) {
            transaction.hide(mVideoFavoriteFragment);
        }
    }
}
