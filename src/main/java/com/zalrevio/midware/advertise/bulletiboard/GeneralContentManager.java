/*
 * Process-wide holder of the bulletin board data: it keeps the board in memory, caches it through
 * ObjectCache and stores a close time in PrefsStore. setBoard stores the data and tells observers,
 * refresh re-sends it except on the main platform, and closeBoard clears it and sends close
 * events. A close lasts for the rest of that calendar day. getBoard, isNotClosed and
 * notifyObservers each compare the stored time with today, and while it matches no data is given
 * out.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class GeneralContentManager {

    private static GeneralContentManager instance;

    private static final String KEY_BOARD_DATA = "sp_key_bullet_board_data";
    private static final String KEY_CLOSE_TIME = "sp_key_close_bullet_board";

    private DTOBulletBoard board;
    private List<BulletBoardObserver> observers = new ArrayList<>();

    public static GeneralContentManager getInstance() {
        if (instance == null) {
            synchronized (GeneralContentManager.class) {
                if (instance == null) {
                    instance = new GeneralContentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the board from the cache when memory holds none, then sends it to every observer, or
     * sends null when DTOBaseModel.isValidate rejects it.
     */
    private void notifyObservers() {
        if (!isNotClosed()) {
            return;
        }
        if (board == null) {
            board = ObjectCache.getObject(KEY_BOARD_DATA, DTOBulletBoard.class);
        }
        if (DTOBaseModel.isValidate(board)) {
            if (observers != null) {
                for (BulletBoardObserver observer : observers) {
                    observer.notifyBulletBoardDataChanged(board);
                }
            }
        } else {
            if (observers != null) {
                for (BulletBoardObserver observer : observers) {
                    observer.notifyBulletBoardDataChanged(null);
                }
            }
        }
    }

    public void addObserver(BulletBoardObserver observer) {
        if (observers != null && observer != null) {
            observers.add(observer);
        }
    }

    public void closeBoard() {
        board = null;
        // The saved time marks today as closed; the default 0 read elsewhere falls on a long-past
        // day, so no recorded close means open.
        PrefsStore.getInstance().saveLong(KEY_CLOSE_TIME, System.currentTimeMillis());
        if (observers != null) {
            for (BulletBoardObserver observer : observers) {
                observer.notifyBulletBoardClose();
            }
        }
    }

    public DTOBulletBoard getBoard() {
        long time = PrefsStore.getInstance().getLong(KEY_CLOSE_TIME, 0);
        boolean isCurrentDay = DateUtil.isSameDay(System.currentTimeMillis(), time);
        if (isCurrentDay) {
            // Reading on the close day also drops the in-memory board, so hasBoard and
            // getRotationTime see nothing either.
            board = null;
            return null;
        } else {
            if (board == null) {
                board = ObjectCache.getObject(KEY_BOARD_DATA, DTOBulletBoard.class);
            }
            return board;
        }
    }

    public long getRotationTime() {
        // Reads only the in-memory board, with no cache fallback, so this is 0 until setBoard or
        // getBoard has loaded one.
        if (board != null) {
            return board.rotationTime;
        }
        return 0;
    }

    public boolean hasAvailableBoard() {
        DTOBulletBoard dtoBulletBoard = getBoard();
        return dtoBulletBoard != null && dtoBulletBoard.isAvailable();
    }

    public boolean hasBoard() {
        return board != null;
    }

    public boolean isNotClosed() {
        long time = PrefsStore.getInstance().getLong(KEY_CLOSE_TIME, 0);
        return !DateUtil.isSameDay(System.currentTimeMillis(), time);
    }

    public void setBoard(DTOBulletBoard dtoBulletBoardAd) {
        board = dtoBulletBoardAd;
        // Data is cached even on a closed day, while observers hear of it only when the board is
        // not closed.
        ObjectCache.saveObject(KEY_BOARD_DATA, dtoBulletBoardAd);
        notifyObservers();
    }

    public void refresh() {
        if (TQPlatform.isMain()) {
            return;
        }
        notifyObservers();
    }

    public void removeObserver(BulletBoardObserver observer) {
        if (observers != null && observer != null) {
            observers.remove(observer);
        }
    }

    public interface BulletBoardObserver {
        void notifyBulletBoardDataChanged(DTOBulletBoard board);

        void notifyBulletBoardClose();
    }


}
