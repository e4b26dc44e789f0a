package com.solvetor.backendshared.objects.users;

/**
 * Where an order is in its life; a later status has a higher rank.
 */
public enum OrderStatus {
    CREATED, PROCESSED;

    public int getRank() {
        // The rank is the declaration order, so statuses must stay listed in the order an order
        // passes through them.
        return ordinal();
    }
}
