package com.zalrevio.module.weather.skiing.manager;

/**
 * Told when the user taps the member (VIP) lock mask over a locked block.
 */
public interface OnVipMaskClickListener {

    void onClick();
}
