/*
 * Plays a flipbook of TextureRegions as one Group. setFrames builds a hidden Image for each
 * region, centred on the group's origin, and shows the first one. Each act call then moves
 * visibility to the next frame once frameDuration has passed. After the last frame, the animation
 * either wraps to frame 0 or stops, calls the end listener and, by default, removes itself from
 * its parent. play and reset rewind to frame 0, so setFrames must have run before either is
 * called.
 */
package p.sunmes.les.actor.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import p.sunmes.les.action.AnimationEndListener;

/**
 * frame by frame animation
 */

public final class FrameAnimation extends Group {
    /**
     * Holds this default only until setFrames replaces it with the region count.
     */
    private int frameCount = 3;
    private Image[] frames;
    private float frameDuration, elapsed;
    private boolean loop = true;//default loop
    private int currentFrame;
    private AnimationEndListener listener;
    private boolean playing = true;
    private boolean removeOnEnd = true;

    public final void setRemoveOnEnd(boolean removeOnEnd) {
        this.removeOnEnd = removeOnEnd;
    }

    public final void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public final void pause(boolean pause) {
        playing = false;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Needs at least one region, because frame 0 is made visible at the end; touch is disabled so
     * the animation never catches input.
     */
    public final void setFrames(List<TextureRegion> textureRegions, float frameDuration) {
        setTouchable(Touchable.disabled);
        // Frames from an earlier call are replaced, not kept under the new ones.
        if (frames != null)
            for (Image old : frames) old.remove();
        frameCount = textureRegions.size();
        frames = new Image[frameCount];
        this.frameDuration = frameDuration;
        elapsed = 0;
        currentFrame = 0;
        for (int i = 0; i < textureRegions.size(); i++) {
            Image image = new Image(textureRegions.get(i));
            addActor(image);
            // Align.center puts each image's centre on the group's origin, so frames of different
            // sizes stay centred on one point.
            image.setPosition(0, 0, Align.center);
            image.setOrigin(Align.center);
            frames[i] = image;
            image.setVisible(false);
        }
        frames[0].setVisible(true);

    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (!playing) return;
        elapsed += delta;
        // At most one frame advances per call, and elapsed restarts at zero, so any surplus time
        // is dropped: with frameDuration 0.1 and a delta of 0.25, only one frame moves on.
        if (elapsed >= frameDuration) {
            elapsed = 0f;
            if (currentFrame < frameCount - 1) {
                frames[currentFrame].setVisible(false);
                currentFrame++;
                frames[currentFrame].setVisible(true);
            } else {
                /* check whether reach ends */
                // A non-looping animation stops here; its listener may play() it again.
                playing = loop;
                // The listener runs before any removal, so it still sees the actor attached to its
                // parent.
                if (this.listener != null) listener.onAnimationEnd();
                if (!loop) {
                    /* stop this animation when all frames played */
                    if (this.removeOnEnd) this.remove();//clean it
                } else {
                    /* loop. no transition. flipFrame */
                    frames[currentFrame].setVisible(false);
                    currentFrame = 0;
                    frames[currentFrame].setVisible(true);
                }
            }
        }
    }

    public final void reset() {
        elapsed = 0f;
        // Hides whichever frame is showing before showing frame 0, so exactly one frame stays
        // visible.
        frames[currentFrame].setVisible(false);
        currentFrame = 0;
        frames[currentFrame].setVisible(true);
    }

    public final void play() {
        reset();
        playing = true;
    }

    public final void setFrameDuration(float duration) {
        frameDuration = duration;
    }
}
