/*
 * Binds NewEXOPlayerPhoneActivity's player, loading, seek bar, controller, menu, and episode,
 * source, speed and screen views to its fields by id, and wires btn_next to OnNextEpisodeClick
 * through a debouncing listener. Construction does every lookup at once and fails on the first
 * missing or mistyped view. Unbind, allowed once, clears each field on the target and removes that
 * single listener through the kept view reference.
 */
package com.cydetia.gztvvideo.contract.player;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.ui.view.SimpleControlVideo;

public class NewEXOPlayerPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a second unbind is detected.
   */
  private NewEXOPlayerPhoneActivity target;

  /**
   * Holds the btn_next view, because no target field references it and unbind needs it to remove
   * the listener.
   */
  private View view7f0b0060;

  public NewEXOPlayerPhoneActivity_ViewBinding(NewEXOPlayerPhoneActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewEXOPlayerPhoneActivity_ViewBinding(final NewEXOPlayerPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Views looked up with a class are type-checked, and a mismatch fails naming the quoted field;
    // the rest are bound as plain View.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", SimpleControlVideo.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    // The loading root, controller blocks, function block, menu root, the four function entries
    // and buffer_loading are bound as plain View, without a cast.
    target.loadingViewRoot = Utils.findRequiredView(source, R.id.loading_view_root, "field 'loadingViewRoot'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.controller_block = Utils.findRequiredView(source, R.id.controller_block, "field 'controller_block'");
    target.controller_block_progress = Utils.findRequiredView(source, R.id.controller_block_progress, "field 'controller_block_progress'");
    target.function_block = Utils.findRequiredView(source, R.id.function_block, "field 'function_block'");
    target.menuRoot = Utils.findRequiredView(source, R.id.menu, "field 'menuRoot'");
    // Episode, source, speed and screen each bind three views in the same order: a title, the
    // current value text and a common text.
    target.common_episode_title = Utils.findRequiredViewAsType(source, R.id.common_episode_title, "field 'common_episode_title'", TextView.class);
    target.current_episode_text = Utils.findRequiredViewAsType(source, R.id.current_episode_text, "field 'current_episode_text'", TextView.class);
    target.common_episode_text = Utils.findRequiredViewAsType(source, R.id.common_episode_text, "field 'common_episode_text'", TextView.class);
    target.common_source_title = Utils.findRequiredViewAsType(source, R.id.common_source_title, "field 'common_source_title'", TextView.class);
    target.current_source_text = Utils.findRequiredViewAsType(source, R.id.current_source_text, "field 'current_source_text'", TextView.class);
    target.common_source_text = Utils.findRequiredViewAsType(source, R.id.common_source_text, "field 'common_source_text'", TextView.class);
    target.common_speed_title = Utils.findRequiredViewAsType(source, R.id.common_speed_title, "field 'common_speed_title'", TextView.class);
    target.current_speed_text = Utils.findRequiredViewAsType(source, R.id.current_speed_text, "field 'current_speed_text'", TextView.class);
    target.common_speed_text = Utils.findRequiredViewAsType(source, R.id.common_speed_text, "field 'common_speed_text'", TextView.class);
    target.common_screen_title = Utils.findRequiredViewAsType(source, R.id.common_screen_title, "field 'common_screen_title'", TextView.class);
    target.current_screen_text = Utils.findRequiredViewAsType(source, R.id.current_screen_text, "field 'current_screen_text'", TextView.class);
    target.common_screen_text = Utils.findRequiredViewAsType(source, R.id.common_screen_text, "field 'common_screen_text'", TextView.class);
    // These four function views are fields only; no click listener is set on them here.
    target.common_function_episode = Utils.findRequiredView(source, R.id.common_function_episode, "field 'common_function_episode'");
    target.common_function_source = Utils.findRequiredView(source, R.id.common_function_source, "field 'common_function_source'");
    target.common_function_speed = Utils.findRequiredView(source, R.id.common_function_speed, "field 'common_function_speed'");
    target.common_function_screen = Utils.findRequiredView(source, R.id.common_function_screen, "field 'common_function_screen'");
    target.buffer_loading = Utils.findRequiredView(source, R.id.buffer_loading, "field 'buffer_loading'");
    target.id_tv_loadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'id_tv_loadingmsg'", TextView.class);
    // The description names only the method because btn_next has no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'OnNextEpisodeClick'");
    view7f0b0060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debouncing drops rapid repeats, so a quick double press calls OnNextEpisodeClick once.
        target.OnNextEpisodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewEXOPlayerPhoneActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds its views.
    target.player_view = null;
    target.titleView = null;
    target.messageView = null;
    target.loadingViewRoot = null;
    target.loadingText = null;
    target.seekbar = null;
    target.controller_block = null;
    target.controller_block_progress = null;
    target.function_block = null;
    target.menuRoot = null;
    target.common_episode_title = null;
    target.current_episode_text = null;
    target.common_episode_text = null;
    target.common_source_title = null;
    target.current_source_text = null;
    target.common_source_text = null;
    target.common_speed_title = null;
    target.current_speed_text = null;
    target.common_speed_text = null;
    target.common_screen_title = null;
    target.current_screen_text = null;
    target.common_screen_text = null;
    target.common_function_episode = null;
    target.common_function_source = null;
    target.common_function_speed = null;
    target.common_function_screen = null;
    target.buffer_loading = null;
    target.id_tv_loadingmsg = null;

    // The listener is removed through the kept reference, the only handle this binding has to
    // btn_next.
    view7f0b0060.setOnClickListener(null);
    view7f0b0060 = null;
  }
}
