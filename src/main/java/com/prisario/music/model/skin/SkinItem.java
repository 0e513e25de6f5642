/*
 * Holds a skin's kind and location; two items are equal when both type and path match, which lets
 * a list find and remove one by value.
 */
package com.prisario.music.model.skin;

/**
 * A skin: type 0 is bundled under assets, 1 an image file the user added.
 */
public class SkinItem {
	public int type;
	public String path;

	public SkinItem() {
	}

	public SkinItem(int type, String path) {
		this.type = type;
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SkinItem && ((SkinItem) o).type == type && ((SkinItem) o).path.equals(path);
	}
}
