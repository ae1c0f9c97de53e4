package com.zalrevio.utils;

import java.security.SecureRandom;

/**
 * 封装 {@link SecureRandom} 的使用
 */
public class SecureRandomHelper {

    private final SecureRandom random;

    private static final SecureRandomHelper INSTANCE = new SecureRandomHelper();

    private SecureRandomHelper() {
        random = new SecureRandom();
    }

    public static SecureRandomHelper getInstance() {
        return INSTANCE;
    }

    /**
     * -1 never falls in [0, bound), so one draw suffices.
     */
    public int nextInt(int bound) {
        return nextIntExcluding(bound, -1);
    }

    /**
     * Generate a random number in range [0, bound), except for exclude value
     */
    public int nextIntExcluding(int bound, int exclude) {
        int next;
        do {
            next = random.nextInt(bound);
        } while (next == exclude && bound > 1);

        return next;
    }

}
