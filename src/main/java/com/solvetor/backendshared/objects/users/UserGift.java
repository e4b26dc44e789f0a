/*
 * Describes one gift: its senders, type, status and the times it was created and consumed, kept as
 * decimal strings of milliseconds. The sender constructors stamp creation time now, start status
 * at 0 and give the gift a fresh orderCode from StringUtil.generateId, which equals compares.
 */
package com.solvetor.backendshared.objects.users;

import game.engine.util.text.StringUtil;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

public class UserGift implements Serializable {

    public HashSet<String> senderSet;
    public String dateCreated;
    /**
     * "0" counts as never consumed, so in User.mergeGift any later consumption time replaces it.
     */
    public String dateConsumed = "0";
    public String orderCode;

    public int type;
    public int status;

    public UserGift() {
        senderSet = new HashSet<String>();
    }

    public UserGift(int type, String senderId) {
        this(type, new Array<String>(new String[]{senderId}));
    }

    public UserGift(int type, Array<String> senderIds) {
        senderSet = new HashSet<String>();
        this.type = type;
        dateCreated = Long.toString(TimeUtils.millis());
        status = 0;
        if (senderIds != null) {
            for (String id : senderIds) {
                senderSet.add(id);
            }
        }

        orderCode = StringUtil.generateId();
    }

    public long getDateConsumed() {
        return Long.parseLong(dateConsumed);
    }

    public long getDateCreated() {
        return Long.parseLong(dateCreated);
    }

    @Override
    public boolean equals(Object o) {
        // Only the receiver's type selects the sender rule; otherwise, or when no sender is
        // shared, gifts match by orderCode alone.
        if (o instanceof UserGift) {
            UserGift other = (UserGift) o;
            // Gifts of type 9001 also match when they share any sender
            if (type == 9001) {
                for (Iterator<String> it = senderSet.iterator(); it.hasNext(); ) {
                    String id = it.next();
                    if (other.senderSet.contains(id)) return true;
                }
            }

            return StringUtil.equal(orderCode, other.orderCode);
        }
        return false;
    }

    public void setDateConsumed(long dateConsumed) {
        this.dateConsumed = Long.toString(dateConsumed);
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = Long.toString(dateCreated);
    }
}
