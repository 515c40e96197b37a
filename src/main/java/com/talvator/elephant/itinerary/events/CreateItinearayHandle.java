/*
 * Holds three itinerary-creation entry points that take no arguments, return nothing and keep no
 * state.
 */
package com.talvator.elephant.itinerary.events;

public class CreateItinearayHandle {

    public void intelligentCreateItinerary(){

    }

    /**
     * 自己创建路书
     */
    public void selfCreateItinerary(){

    }

    /**
     * 智能设置路书
     */
    public void intelligentChangeItinerary(){

    }
}
