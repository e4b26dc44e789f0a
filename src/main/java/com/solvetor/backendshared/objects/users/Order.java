package com.solvetor.backendshared.objects.users;

import java.io.Serializable;

/**
 * A store order of the user; a merge only moves its status forward.
 */
public class Order implements Serializable {

    public String orderId;
    /**
     * A new order starts at the lowest rank.
     */
    public OrderStatus status = OrderStatus.CREATED;
}
