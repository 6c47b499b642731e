/*
 * Static fields shared by every class in the process, with no synchronization, so reads and writes
 * have to stay on one thread. They outlive any activity and go back to their defaults only when
 * code assigns them. The tests set several of them and expect a drawer reset to put them back.
 */
package com.rallerel.promax;

import android.os.CountDownTimer;

import java.util.ArrayList;

/**
 * Shared automation state. Each field starts at the default that MainMenuListener's resets
 * restore: the completion flags true, every other flag false, counters 0 and strings empty.
 */
public final class sssmy {
    /**
     * Null until some code creates a timer; countDownTimerRunning is a separate flag that this
     * class does not keep in step with it.
     */
    public static CountDownTimer countDownTimer = null;
    public static boolean countDownTimerRunning = false;

    public static boolean is_completeSionRobi = true;
    public static boolean is_completeSionGP = true;
    public static boolean _completeSionBL = true;
    public static boolean is_completeSionTele = true;

    public static boolean is_AmountDoneRobi, is_clickRg, isdonebt, is_all_match, _isminit, _iscombo,
            _offer_findrobi, _callrate, _setpint, accountSwt, _isInternet, is_numberDoneRobi,
            isNotFoundOfferRB, SWcLICkRB, _robiLog, isDaftRG;
    public static boolean _needLog, _gpNUmberin, _gpAmonut, _Gpnetbuton, _seletPackage,
            isBackActionPerformed, _emarBokeyaFound, _emarBokeyaClicked, _offernotfind, ispasDoenGp,
            isPinDonegp, _faild2;
    public static boolean erroRG, _AmountDoneBL, _amroffer, _oferbtn, _ConfirmDoneBL, _setpintbl,
            _bllog, _addLoanAmountSwitchBL, _continueButtonClickedBL, _numberDoneBL;
    public static boolean _rgTele, amountTel;

    public static int cc, _countPin, _getofferlist, oferlisshow, countAmonutgp, _rglistBL, _rgShow,
            conttel;

    public static String _lst_blance = "";
    public static String _ssSMS = "";
    public static String _ss = "";
    public static String _blance = "";

    public static ArrayList<String> myOfferList = new ArrayList<>();
}
