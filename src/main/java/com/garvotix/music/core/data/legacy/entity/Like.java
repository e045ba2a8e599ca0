/*
 * Holds the like type codes that DB uses as keys for liked sets and queued records, and Pending,
 * an immutable queued like or unlike. A Pending's id names the record itself, while itemId is the
 * liked item's API id.
 */
package com.garvotix.music.core.data.legacy.entity;

/** Likes of tracks (1), albums (2), selections (3) and people (4). */
public final class Like {
    public static final int TYPE_TRACK = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_SELECTION = 3;
    public static final int TYPE_PEOPLE = 4;

    private Like() {
    }

    /** A like or unlike made offline, waiting to be sent. */
    public static class Pending {
        public static final int ACTION_ADD = 1;
        public static final int ACTION_REMOVE = 2;

        public final int id;
        public final int type;
        public final int itemId;
        public final int action;

        public Pending(int id, int type, int itemId, int action) {
            this.id = id;
            this.type = type;
            this.itemId = itemId;
            this.action = action;
        }

        /**
         * An action other than ACTION_ADD or ACTION_REMOVE makes both isAdd and isRemove false.
         */
        public boolean isAdd() {
            return action == ACTION_ADD;
        }

        public boolean isRemove() {
            return action == ACTION_REMOVE;
        }
    }
}
