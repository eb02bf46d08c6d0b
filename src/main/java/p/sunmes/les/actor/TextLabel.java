package p.sunmes.les.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

/**
 * 以图片形式实现的文本行，事先准备好所需要的全部字图，构建为标签显示。
 * <p/>
 * 将忽略未设置的符号，被设置符号按顺序横向排列（下对齐）。
 */
public final class TextLabel extends Group {
	/**
	 * Characters with no glyph still take a slot: a 0x0 actor that adds spacing.
	 */
	private Map<Character, TextureRegion> glyphs = new HashMap<Character, TextureRegion>();

	/**
	 * 文字对齐方式
	 */
	private int alignment = Align.bottomLeft;

	/**
	 * 设置字符间距
	 * @param v 间距
	 */
	public final void setSpacing(float v) {
		spacing = v;
		layout();
	}

	@Override
	public final void setColor(Color color) {
		super.setColor(color);
		for (Actor a : getChildren()) {
			a.setColor(color);
		}
	}

	/**
	 * Every setter rebuilds all children from scratch. The new box is anchored to the previous
	 * box, so the label stays pinned to the same point.
	 */
	private void layout() {
		// 记录原区域
		float x = getX(), y = getY();
		float cw = getWidth(), ch = getHeight();
		// 清除所有子元素
		clearChildren();
		// 当前 X 坐标与最大高度
		float currentX = 0, maxHeight = 0;
		// These are the old bounds. Centred example: old x=100, width 40 gives anchor 120; new
		// width 60 gives x=90.
		float cx = x, cy = y;
		int length  = text.length();
		// 逐字符遍历
		for (int i = 0; i < length; i++) {
			// text must not be null, because layout reads its length.
			char character = text.charAt(i);
			Actor image;
			if (!glyphs.containsKey(character)) {
				image = new Actor();
				image.setSize(0, 0);
			} else {
				image = new Image(glyphs.get(character));
			}
			// 添加到组
			addActor(image);
			// Tinted like the label, as setColor tints the glyphs it finds.
			image.setColor(getColor());
			// 设置本地坐标
			image.setPosition(currentX, 0);
			// Two 10-wide glyphs with spacing 2 give currentX=24. The trailing spacing is removed, so
			// width becomes 22.
			currentX += image.getWidth() + spacing;
			maxHeight = maxHeight < image.getHeight() ? image.getHeight() : maxHeight;
		}
		// 设置容器大小
		setWidth(currentX > 0 ? currentX -spacing : currentX);
		// The height is the tallest glyph. All glyphs sit on local y=0, so shorter ones align at
		// the bottom.
		setHeight(maxHeight);
		// 应用对齐排版
		switch (alignment) {
			case Align.center: setPosition(cx + cw / 2, cy + ch / 2, Align.center);break;
			case Align.top: setPosition(cx + cw / 2, cy + ch, Align.top); break;
			case Align.topLeft: setPosition(cx,  cy + ch, Align.topLeft); break;
			case Align.topRight: setPosition(cx + cw, cy + ch, Align.topRight); break;
			case Align.left: setPosition(cx, cy + ch / 2, Align.left); break;
			case Align.right: setPosition(cx + cw, cy + ch / 2, Align.right); break;
			case Align.bottom: setPosition(cx + cw / 2, cy, Align.bottom); break;
			case Align.bottomRight: setPosition(cx + cw, cy, Align.bottomRight); break;
			// bottomLeft and unknown values leave the position unchanged, since x,y is already the
			// bottom-left corner.
			default:
		}
	}

	/**
	 * 存储的字符串
	 */
	private String text = "";
	/**
	 * 字符间距
	 */
	private float spacing = 0;

	/**
	 * 设置为另一文本
	 * @param text 要设置的新文本
	 */
	public final void setText(String text) {
		this.text = text;
		layout();
	}

	/**
	 * 设置文本排版方式
	 * @param align 设置排版，
	 *              {@link Align#center}
	 *              {@link Align#top}
	 *              {@link Align#topLeft}
	 *              {@link Align#topRight}
	 *              {@link Align#left}
	 *              {@link Align#right}
	 *              {@link Align#bottom}
	 *              {@link Align#bottomLeft}
	 *              {@link Align#bottomRight}
	 */
	public final void setAlignment(int align) {
		this.alignment = align;
		layout();
	}

	/**
	 * 累计所需字图
	 * @param ch The target code point to store in map.
	 * @param region Target to store in map.
	 */
	public final void putGlyph(char ch, TextureRegion region) {
		// Putting an existing char replaces its region. Each call triggers a full relayout.
		glyphs.put(ch, region);
		layout();
	}
}
