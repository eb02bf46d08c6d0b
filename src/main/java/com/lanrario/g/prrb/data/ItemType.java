/*
 * Maps each item to a fixed numeric id and back again.
 */
package com.lanrario.g.prrb.data;

/**
 * Ids are the keys of SaveData.items and must stay fixed; id 1 is the coin balance.
 */
public enum ItemType {
    PowerPotion(2),
    Bomb(3),
    Shield(4),
    UnHidden(5),
    Coin(1);

    private final int itemId;

    ItemType(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Linear search over values(); an id with no match, such as 0 or 6, returns null, so callers
     * must check the result.
     */
    public static ItemType getItemTypeByID(int id) {
        for (ItemType type : values()) {
            if (type.itemId == id) {
                return type;
            }
        }
        return null;
    }
}
