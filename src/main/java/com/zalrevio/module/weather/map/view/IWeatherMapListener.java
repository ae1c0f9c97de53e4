package com.zalrevio.module.weather.map.view;

/**
 * What the weather map view tells its page: playback starting and stopping (with the seek bar
 * progress), the end of a playback run, taps on the map, a map POI or a place marker, camera
 * moves, and the map having loaded.
 */
public interface IWeatherMapListener {

    void onPlay(int progress);

    void onStop(int progress);

    void onMapClick();

    void onPoiClick();

    void onMultiPointClick();

    void onPlayCompleted();

    void onMapMove();

    void onMapLoaded();
}
