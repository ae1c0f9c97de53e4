/*
 * Decides which distribution channel the running app belongs to by matching the application
 * package name against a fixed table, and answers through static boolean checks. The first check
 * creates the singleton, whose constructor asks the nested resolver once; the channel stays cached
 * for the rest of the process. The context holder must already hold a context before that first
 * call, because the resolver reads the package name from it. The alias checks forward to the
 * channel checks, and a long run of flavour, edition and device checks return false
 * unconditionally. Any package name not in the table resolves to MAIN.
 */
package com.melvinex.core.platform;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.AppContextHolder;

public class TQPlatform {

    /**
     * Created lazily by getInstance and kept for the process; every static check reads the channel
     * through it.
     */
    private static TQPlatform instance;

    /**
     * 当前渠道
     */
    @NonNull
    private BuildPlatform platform;

    private TQPlatform() {
        // Resolved only here, so the package name is read once and every later check compares
        // against this cached value.
        platform = PlatformResolver.resolve();
    }

    /**
     * Private, so outside code reaches the channel only through the static checks, never through
     * an instance.
     */
    private static TQPlatform getInstance() {
        if (instance == null) {
            instance = new TQPlatform();
        }
        return instance;
    }

    /**
     * 是否是{@link BuildPlatform#FIFTEEN}渠道
     */
    public static boolean isFifteen() {
        return getInstance().getPlatform() == BuildPlatform.FIFTEEN;
    }

    /**
     * 是否是{@link BuildPlatform#AITQ}渠道
     */
    public static boolean isAitq() {
        return getInstance().getPlatform() == BuildPlatform.AITQ;
    }

    /**
     * 是否是{@link BuildPlatform#MAIN}渠道
     */
    public static boolean isMain() {
        return getInstance().getPlatform() == BuildPlatform.MAIN;
    }

    /**
     * 是否是{@link BuildPlatform#BF}渠道
     */
    public static boolean isBf() {
        return getInstance().getPlatform() == BuildPlatform.BF;
    }

    /**
     * 是否是{@link BuildPlatform#QXB}渠道
     */
    public static boolean isQxb() {
        return getInstance().getPlatform() == BuildPlatform.QXB;
    }

    /**
     * 是否是{@link BuildPlatform#TQPLUS}渠道
     */
    public static boolean isTqPlus() {
        return getInstance().getPlatform() == BuildPlatform.TQPLUS;
    }

    /**
     * 是否是{@link BuildPlatform#YBW}渠道
     */
    public static boolean isYbw() {
        return getInstance().getPlatform() == BuildPlatform.YBW;
    }

    /**
     * 是否是{@link BuildPlatform#YBX}渠道
     */
    public static boolean isYbx() {
        return getInstance().getPlatform() == BuildPlatform.YBX;
    }

    /**
     * 是否是{@link BuildPlatform#ZWTQ}渠道
     */
    public static boolean isZwtq() {
        return getInstance().getPlatform() == BuildPlatform.ZWTQ;
    }

    /**
     * True only for the package name the resolver maps to TQYB.
     */
    public static boolean isTqyb() {
        return getInstance().getPlatform() == BuildPlatform.TQYB;
    }

    /**
     * Flavour names used by the home page: the YBW flavour is the {@link BuildPlatform#YBW}
     * channel.
     */
    public static boolean isYbwFlavor() {
        return isYbw();
    }

    /**
     * The ZW flavour is the {@link BuildPlatform#ZWTQ} channel.
     */
    public static boolean isZwFlavor() {
        return isZwtq();
    }

    /**
     * Gives the same result as isZwFlavor and isZwtq, because all three end in the comparison
     * against ZWTQ.
     */
    public static boolean isZw() {
        return isZwtq();
    }

    /**
     * The main flavour is the {@link BuildPlatform#MAIN} channel.
     */
    public static boolean isMainFlavor() {
        return isMain();
    }

    // The checks below name flavours, editions and devices that no BuildPlatform stands for and no
    // package name resolves to, so in every build they are false and callers take their default
    // branch.

    public static boolean isLiteFlavor() {
        return false;
    }

    public static boolean isProFlavor() {
        return false;
    }

    public static boolean isCenterFlavor() {
        return false;
    }

    public static boolean isClassicFlavor() {
        return false;
    }

    public static boolean isSimpleFlavor() {
        return false;
    }

    public static boolean isCardFlavor() {
        return false;
    }

    public static boolean isElderFlavor() {
        return false;
    }

    public static boolean isDoov() {
        return false;
    }

    public static boolean isDoovLite() {
        return false;
    }

    public static boolean isDoovPro() {
        return false;
    }

    public static boolean isLiteEdition() {
        return false;
    }

    public static boolean isProEdition() {
        return false;
    }

    public static boolean isOemEdition() {
        return false;
    }

    public static boolean isChannelEdition() {
        return false;
    }

    public static boolean isBlueEdition() {
        return false;
    }

    public static boolean isBlueProEdition() {
        return false;
    }

    public static boolean isBlueLiteEdition() {
        return false;
    }

    public static boolean isBlueClassicEdition() {
        return false;
    }

    public static boolean isGradientEdition() {
        return false;
    }

    public static boolean isGrayEdition() {
        return false;
    }

    public static boolean isGrayLiteEdition() {
        return false;
    }

    public static boolean isGrayProEdition() {
        return false;
    }

    public static boolean isTransparentEdition() {
        return false;
    }

    public static boolean isTransparentLiteEdition() {
        return false;
    }

    public static boolean isGrayGuideStyle() {
        return false;
    }

    public static boolean isAlternatePlatform() {
        return false;
    }

    public static boolean isSpecialDevice() {
        return false;
    }

    public static boolean isBorderlessCard() {
        return false;
    }

    public static boolean isFullWidthCard() {
        return false;
    }

    @NonNull
    public BuildPlatform getPlatform() {
        return platform;
    }

    /**
     * 根据应用包名判断渠道，未知包名按MAIN处理
     */
    private static class PlatformResolver {
        /**
         * A String switch compares with equals, so the package name must match exactly. The last
         * listed case falls through to default, so it and any unlisted name yield MAIN. A name
         * with an extra suffix, for example, also yields MAIN.
         */
        @NonNull
        static BuildPlatform resolve() {
            switch (AppContextHolder.getContext().getPackageName()) {
                case "com.tianqiyubao2345":
                    return BuildPlatform.FIFTEEN;
                case "com.jiritqwhite":
                    return BuildPlatform.QXB;
                case "com.weatherforecastnet":
                    return BuildPlatform.YBW;
                case "com.weatherbigword":
                    return BuildPlatform.BF;
                case "com.guangdongweather":
                    return BuildPlatform.YBX;
                case "com.weatherforecastnetba":
                    return BuildPlatform.TQYB;
                case "com.aiweather2345":
                    return BuildPlatform.AITQ;
                case "com.weatherplus":
                    return BuildPlatform.TQPLUS;
                case "com.zwzhunweather":
                    return BuildPlatform.ZWTQ;
                case "com.zalrevio":
                default:
                    return BuildPlatform.MAIN;
            }
        }
    }

    /**
     * Each constant except MAIN is returned for exactly one package name in the resolver. MAIN
     * covers the explicitly listed default package and every other name.
     */
    public enum BuildPlatform {
        MAIN,
        FIFTEEN,
        QXB,
        YBW,
        BF,
        YBX,
        TQYB,
        AITQ,
        TQPLUS,
        ZWTQ,
    }
}
