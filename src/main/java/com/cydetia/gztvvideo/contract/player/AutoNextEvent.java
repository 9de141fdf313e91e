/*
 * Carries only a list position, fixed at construction, with no setter.
 */
package com.cydetia.gztvvideo.contract.player;

/**
 * 自动播放下一部事件
 */

public class AutoNextEvent {

    private  int position;

    public AutoNextEvent(int index){
        this.position=index;
    }

    public int getPosition() {
        return position;
    }
}
