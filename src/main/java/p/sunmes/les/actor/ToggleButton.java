/*
 * Shows one of two caller-supplied actors in a group and swaps them on every touch-down. Each swap
 * reports through the enable or disable callback. The touch listener and setToggled keep the
 * toggled flag and the two children's visibility in step; setToggled sets the same state without
 * calling back. The group takes its size from the first actor and starts unselected, with that
 * actor hidden.
 */
package p.sunmes.les.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.TextureUtils;

/**
 * 通用的双状态相互切换外观变换复合动作
 * <ul>
 *     <li>未选中状态显示第二个演员，选中状态显示第一个演员
 *     <li>每次按下时切换状态，并调用对应的回调
 * </ul>
 */
public final class ToggleButton extends Group {

    /**
     * 选中状态下显示的演员
     * <p>
     * 构造时通过构造器传入
     */
    Actor firstActor;

    /**
     * 未选中状态下显示的演员
     * <p>
     * 构造时通过构造器传入
     */
    Actor secondActor;

    /**
     * 指定为激活时的回调函数
     */
    Callback onEnabled;

    /**
     * 指定为禁用时的回调函数
     */
    Callback onDisabled;

    /**
     * 指示此按钮是否已经处于按下状态
     */
    boolean toggled;

    /**
     * 使用现有的两个图（统统由调用者提供，无论是图片或纯色）在构造时自动设置组内成员<br>
     * <p/>
     * 初始状态为未选中，此时隐藏 firstActor。
     * 可通过 {@link #setToggled(boolean)} 直接设置状态，通过 {@link #onEnabled} 与 {@link #onDisabled} 接收切换回调。
     * @param firstActor 第一个 ToggleActor
     * @param secondActor 第二个 ToggleActor
     */
    public ToggleButton(final Actor firstActor, final Actor secondActor) {
        this.firstActor = firstActor;
        this.secondActor = secondActor;
        // 两个演员均添加到容器中
        addActor(firstActor);
        // Both children stay in the group at the positions the caller gave them; only their
        // visibility changes between states.
        addActor(this.secondActor);
        TextureUtils.prepareActor(firstActor);
        TextureUtils.prepareActor(this.secondActor);

        // The touch area follows the first actor's size even if the second actor is larger.
        setSize(firstActor.getWidth(), firstActor.getHeight());

        // 使这个切换按钮可以接收触摸
        TextureUtils.enableTouch(this);

        // 添加切换监听器
        // 在触摸时进行判断反转
        final ToggleButton self = this;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The switch happens on touch-down, not on release, so a touch that slides away
                // still flips the state. A press while toggled calls onDisabled, otherwise
                // onEnabled, and each callback runs after the visibility change, so it already
                // sees the new state.
                if (self.toggled) {
                    self.toggled = false;
                    self.firstActor.setVisible(false);
                    self.secondActor.setVisible(true);
                    // 回调弹起
                    if (self.onDisabled != null) {
                        self.onDisabled.call();
                    }
                } else {
                    self.toggled = true;
                    self.firstActor.setVisible(true);
                    self.secondActor.setVisible(false);
                    // 回调激活
                    if (self.onEnabled != null) {
                        self.onEnabled.call();
                    }
                }
                // InputListener.touchDown returns false, so this listener gets no further events
                // from the same touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // 设置初始状态
        toggled = false;
        // Only firstActor is hidden here. secondActor keeps whatever visibility the caller gave it
        // until the first touch or setToggled call.
        this.firstActor.setVisible(false);
    }

    /**
     * 获取第一个 ToggleActor
     * @return 第一个
     */
    public Actor getFirstActor() {
        return firstActor;
    }

    /**
     * 获取第二个 ToggleActor
     * @return 第二个
     */
    public Actor getSecondActor() {
        return secondActor;
    }

    /**
     * 获得当前状态（是否被按下）
     * @return 已触发
     */
    public boolean isToggled() {
        return toggled;
    }

    /**
     * 改变当前状态，自动影响外观显示，但不会触发回调
     * @param toggled 按下状态
     */
    public void setToggled(boolean toggled) {
        // Applies the same visibility changes as the listener but calls neither callback, so a
        // stored state can be restored without triggering them.
        if (toggled) {
            this.toggled = true;
            this.firstActor.setVisible(true);
            this.secondActor.setVisible(false);
            return;
        }
        this.toggled = false;
        this.firstActor.setVisible(false);
        this.secondActor.setVisible(true);
    }

    /**
     * 设置按钮按下事件，仅当先前未被按下时被回调。
     * @param callback 按下回调
     */
    public void setOnEnable(Callback callback) {
        this.onEnabled = callback;
    }

    /**
     * 设置按钮弹起事件，当先前处于激活状态再次按下时被回调
     * <p/>
     * 见 {@link #setOnEnable(Callback)}
     * @param callback 弹起回调
     */
    public void setOnDisable(Callback callback) {
        this.onDisabled = callback;
    }
}
