package com.zalrevio.module.weather.skiing.manager;

/**
 * A block of a detail page that a member function gates: locked, it shows the member mask instead
 * of its content.
 */
public interface IFuncGuideView {

    void setLock(boolean isLock);
}
