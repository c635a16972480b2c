/*
 * Runs a timed arithmetic quiz in which one number of an equation is hidden and the player picks
 * it from four buttons. startGame builds a StartTimer, whose constructor clears the board and
 * whose 3-2-1 countdown ends in updateUI. updateUI makes a question, deals the options and
 * restarts the 11 s NextTimer. A correct tap raises score and calls updateUI again; a wrong tap or
 * a timeout calls gameOver, which opens the continue dialog after 2 s. From there, spending
 * diamonds or a rewarded video leads to continueGame, while the dialog's countdown or the end
 * button leads to createRestartDialog, which pays out. The flags gamePause, gameOver and
 * isStartUpTimerRunning are shared by all these paths, and while any of them is set, updateUI and
 * taps do nothing.
 */
package com.bririlin.brain.puzzle.math.mcq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.GameManager;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MCQActivity extends AppCompatActivity  implements View.OnClickListener{

    /**
     * Request code for the leaderboard screen; onActivityResult acts on IN_APP_ACTIVITY results
     * only.
     */
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Filled in onCreate in layout order. setOption writes the options into them by index.
     */
    private Button[] optionButtons = new Button[4];
    /**
     * The current question, replaced by each updateUI. A wrong tap shows its revealed text.
     */
    private Expression expression = null;
    private TextView expressionTextView = null;
    private ArcProgress nextProgress = null;
    /**
     * gamePause, gameOver and isStartUpTimerRunning are checked together at the top of updateUI
     * and onOptionButtonPressed. Any one of them set blocks new questions and taps.
     */
    private boolean gamePause = true;
    private boolean gameOver = true;
    private boolean isStartUpTimerRunning = false;
    private NextTimer nextTimer = null;
    /**
     * The button showing the correct value, chosen in setOption. Both taps and NextTimer.onFinish
     * mark it green.
     */
    private Button answerButton = null;
    /**
     * Upper bound of the first operand. startGame resets it to 19, and updateUI adds 2 after
     * dealing a question whose score is a multiple of 5. The first question uses 1..19, and the
     * questions for scores 1 to 4 use 1..21.
     */
    private int numberRange = 19;
    private int score = 0;
    private ContinueTimer continueTimer = null;
    /** The 2 s delay between a game's end and its continue dialog. */
    private CountDownTimer gameOverTimer = null;
    private  StartTimer startTimer = null;
    /**
     * Raised by every startGame call. Since it starts at 1, it reads 2 once the first game has
     * started.
     */
    private int playedTotal = 1;

    private final int IN_APP_ACTIVITY = 9999;

    /**
     * Set when a rewarded video pays out and cleared 1 s after continueGame. While it is set,
     * onResume leaves the question that continueGame just dealt instead of restarting the
     * countdown.
     */
    private Boolean isContinueAfterVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole screen.
        getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }
        setContentView(R.layout.activity_mcq);
        optionButtons[0] = findViewById(R.id.option1);
        optionButtons[1] = findViewById(R.id.option2);
        optionButtons[2] = findViewById(R.id.option3);
        optionButtons[3] = findViewById(R.id.option4);

        // All four buttons share this activity as listener; onClick routes every tap to
        // onOptionButtonPressed.
        for(int i = 0; i < 4; i++)
            optionButtons[i].setOnClickListener(this);
        expressionTextView = findViewById(R.id.arithmeticExpression);
        nextProgress = findViewById(R.id.progressBarNext);
        if( nextTimer == null) {
            // 11 s at 100 ms steps gives about 110 ticks. The arc progress is capped at 100, so it
            // fills in roughly 10 s.
            nextTimer = new NextTimer(11000, 100);
        }

        if( continueTimer == null){
            continueTimer = new ContinueTimer(11000, 100);
        }

        score = 0;
        startGame();
        // The reward listener is only registered for Play Store builds, so a video continue works
        // only there.
        if(GameInfo.FROM_PLAY_STORE) {
            yodoOneRewardedVideo();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the in-app screen returns OK, the diamond count on the continue dialog is
        // refreshed. The continue countdown then starts again from zero.
        if (requestCode == IN_APP_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // update the data here
                TextView totalDiamond = findViewById(R.id.yourDiamondTextView);
                totalDiamond.setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
                continueTimer.resetProgress();
                continueTimer.start();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        gamePause = false;
        // For a game in progress, a fresh 3.5 s StartTimer replaces the old one. Its constructor
        // calls resetUI, so the question that was on screen before the pause is blanked and a new
        // one follows the countdown. At first launch this also replaces the timer startGame has
        // just started.
        if( !gameOver && !isContinueAfterVideo){
            if( startTimer != null){
                startTimer.cancel();
                startTimer = new StartTimer(3500,500);
                startTimer.start();
            }
        }
        FullScreenCall();
    }

    @Override
    public void onPause(){
        super.onPause();
        // The continue countdown and the 2 s game-over delay are not cancelled here and keep
        // running while paused.
        gamePause = true;
        // startTimer is never null here, because onCreate's startGame sets it before the first
        // pause.
        startTimer.cancel();
        nextTimer.cancel();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pending timers would otherwise open the dialogs or pay out on the closed screen.
        continueTimer.cancel();
        if(gameOverTimer != null)
            gameOverTimer.cancel();
        Yodo1Mas.getInstance().setRewardListener(null);
    }

    @Override
    public void onClick(View view) {
        try {
            onOptionButtonPressed(view);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
        {
            FullScreenCall();
        }
    }

    /**
     * Ends a run by stopping the question timer and showing a full arc. It stores the score if it
     * beats the best, then submits the stored best, not this run's score, to the leaderboard.
     */
    private void gameOver(){
        gameOver = true;
        nextTimer.cancel();
        nextProgress.setProgress(100);
        if( score > GameManager.getInstance().getUserInfo().getBestScoreMCQ()){
            GameManager.getInstance().getUserInfo().setBestScoreMCQ(score);
        }
        updateMCQLeaderBoard();
        // The continue dialog appears after 2 s, so the marked right and wrong buttons stay
        // visible first. gameOverTimer is kept so onDestroy can cancel it.
        gameOverTimer = new CountDownTimer(2000,1000){
            @Override
            public void onTick(long millisTimeFinished){

            }

            public void onFinish(){
                createContinueDialog();
            }
        }.start();
    }

    /**
     * Resumes the same run with the score unchanged. It clears both flags before updateUI, since
     * updateUI would otherwise return at once. The startup countdown is skipped, so a question
     * appears immediately.
     */
    private void continueGame(){
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout6).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);
        continueTimer.cancel();
        gamePause = false;
        gameOver = false;

        // Keeps isContinueAfterVideo set for 1 s, which covers the onResume that follows a closed
        // video ad.
        new CountDownTimer(1000,1000){
            @Override
            public void onTick(long millisTimeFinished){

            }

            @Override
            public void onFinish(){
                isContinueAfterVideo = false;
            }

        }.start();

        updateUI();
    }

    /**
     * Does not zero score; onCreate and the restart button do that before calling it. numberRange
     * goes back to 19, and playedTotal rises by one.
     */
    private void startGame(){
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout6).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);
        gameOver = false;
        gamePause = false;
        numberRange = 19;
        startTimer = new StartTimer(3500,500);
        startTimer.start();
        playedTotal++;
    }

    /**
     * Awards score / DIAMOND_VALUE diamonds, using integer division, so a score below
     * DIAMOND_VALUE earns none. It also awards score XP. It is reached from the continue countdown
     * running out and from the end button. The click handlers are rebound on every call.
     */
    public void createRestartDialog(){
        showYodoOneInterstitial();
        TextView diamondEarned = findViewById(R.id.diamondEarnedTextView);
        TextView xpEarned = findViewById(R.id.xpEarnedTextView);
        diamondEarned.setText(String.format("+%d",score / GameInfo.DIAMOND_VALUE));
        xpEarned.setText(String.format("+%d", score));
        findViewById(R.id.diamondXpLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.continueLayout).setVisibility(View.GONE);
        findViewById(R.id.findYourPositionLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.buyCoinsLayout).setVisibility(View.GONE);
        GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() + score / GameInfo.DIAMOND_VALUE);
        GameManager.getInstance().getUserInfo().setXperiences(GameManager.getInstance().getUserInfo().getXperiences() + score);

        GameInfo.updateAchievement(this, score);

        findViewById(R.id.findYourPositionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaderboard(getString(R.string.leaderboard_mcq));
            }
        });

        // Puts the game-over panel back in its continue layout for the next run, zeroes score and
        // starts a new game with the startup countdown.
        findViewById(R.id.restartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.diamondXpLayout).setVisibility(View.GONE);
                findViewById(R.id.menuRestartButtonLayout).setVisibility(View.GONE);
                findViewById(R.id.endOfGameButtonLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.findYourPositionLayout).setVisibility(View.GONE);
                findViewById(R.id.continueLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
                TextView correct = findViewById(R.id.correctTextView);
                correct.setText("0");
                score = 0;
                startGame();
            }
        });

        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Hides the play area and shows score, best score and diamonds. It restarts the continue
     * countdown, which calls createRestartDialog after 11 s unless the player continues or ends
     * first.
     */
    public void createContinueDialog(){

        findViewById(R.id.gameOverDialogLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout6).setVisibility(View.INVISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.GONE);

        TextView scoreTextView = findViewById(R.id.scoreTextView);
        TextView bestScoreTextView = findViewById(R.id.bestScoreTextView);
        bestScoreTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreMCQ()) );
        scoreTextView.setText(String.format("%d", score));
        TextView totalDiamond = findViewById(R.id.yourDiamondTextView);
        totalDiamond.setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()) );
        continueTimer.resetProgress();
        continueTimer.start();

        // The video option is shown only when the ad SDK is loaded and a rewarded ad is ready.
        findViewById(R.id.showVideoLayout).setVisibility(View.GONE);
        if(HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isRewardedAdLoaded()){
            findViewById(R.id.showVideoLayout).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.showVideoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is stopped before the ad plays. The reward listener resumes the
                // game through continueGame only if the reward was earned.
                continueTimer.cancel();
                Yodo1Mas.getInstance().showRewardedAd(MCQActivity.this);
            }
        });

        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fewer than DIAMOND_TO_CONTINUE diamonds, a tap does nothing and the
                // countdown keeps running.
                if(GameManager.getInstance().getUserInfo().getTotalDiamonds() >= GameInfo.DIAMOND_TO_CONTINUE){
                    GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() - GameInfo.DIAMOND_TO_CONTINUE);
                    continueGame();
                }
            }
        });

        findViewById(R.id.endOfGameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueTimer.cancel();
                createRestartDialog();
            }
        });
    }

    /**
     * Called from the StartTimer constructor. It blanks the options, shows the countdown text in
     * place of the expression, and resets the timer text to 10, the score text and the arc.
     */
    void resetUI(){
        for (int i = 0; i < 4; i++) {
            optionButtons[i].setBackgroundResource(R.drawable.button_background);
            optionButtons[i].setText("");
        }
        GameInfo.startTranslateAnimation(findViewById(R.id.optionButtonLayout));

        findViewById(R.id.countDownTextView).setVisibility(View.VISIBLE);
        findViewById(R.id.arithmeticExpression).setVisibility(View.INVISIBLE);
        TextView countDownTextView = findViewById(R.id.textViewTime);
        countDownTextView.setText("10");
        TextView correctTextView = findViewById(R.id.correctTextView);
        correctTextView.setText(String.format(" %d ", score));

        ArcProgress progressBarNext = findViewById(R.id.progressBarNext);
        progressBarNext.setProgress(0);
    }

    /**
     * Deals the next question and restarts NextTimer from zero progress. The cancel must come
     * first, because NextTimer.onFinish would otherwise end the game mid-question.
     */
    void updateUI(){
        if( gamePause){
            return;
        }
        if( gameOver){
            return;
        }
        if(isStartUpTimerRunning){
            return;
        }
        expression = generateExpression();
        findViewById(R.id.countDownTextView).setVisibility(View.GONE);
        GameInfo.startTranslateAnimation(findViewById(R.id.arithmeticExpression),GameInfo.SCREEN_WIDTH,0,0,0);
        findViewById(R.id.arithmeticExpression).setVisibility(View.VISIBLE);
        expressionTextView.setText(expression.getMaskedExpression());
        setOption(expression.getAnswer());
        // Restores the normal colour, since a wrong answer turned the expression red.
        expressionTextView.setTextColor( ResourcesCompat.getColor(getResources(),R.color.buttonColor, null));

        TextView correctTextView = findViewById(R.id.correctTextView);
        correctTextView.setText(String.format(" %d ", score));

        if(score%5 == 0){
            numberRange += 2;
        }
        // Clears the green mark a correct tap left on answerButton.
        for(int i = 0; i < 4; i++) {
            optionButtons[i].setBackgroundResource(R.drawable.button_background);
        }

        nextTimer.cancel();
        nextTimer.resetProgress();
        nextTimer.start();
    }

    /**
     * Returns a value from min to max, both included. For example, randInt(0, 20) calls
     * nextInt(21) and yields 0..20.
     */
    public int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Puts the answer and three different distractors on the four buttons and records which button
     * holds the answer. Distractors are drawn from answer-10 (but not below 0) to answer+10, so
     * there are always at least ten other values to pick from and the loop ends.
     */
    void setOption(int answer){
        Set<Integer> set = new HashSet<>();
        set.add(answer);
        int i = 1;
        while (i < 4) {
            // set.add returns false for a value already drawn, so i only advances on a new
            // distractor.
            if( set.add(randInt(Math.max(0, answer - 10), answer + 10))){
                i++;
            }
        }
        List<Integer> options = new ArrayList<>(set);
        // A HashSet has no set order, so shuffling is what places the answer at a random button.
        Collections.shuffle(options);
        i = 0;
        // The buttons take the options in shuffled order. answerButton must be set here, because
        // the click handler and NextTimer.onFinish compare against it.
        for (Integer integer : options) {
            // integer is unboxed here because answer is an int, so values are compared, not
            // references.
            if( integer == answer){
                answerButton = optionButtons[i];
            }
            optionButtons[i].setText(integer.toString());
            i++;
        }
    }

    /**
     * Marks the correct button green before the check. After a wrong tap the player therefore sees
     * both the right button and the red one.
     */
    public void onOptionButtonPressed(View view) throws InterruptedException {
        if( gamePause){
            return;
        }
        if( gameOver){
            return;
        }
        if(isStartUpTimerRunning){
            return;
        }
        answerButton.setBackgroundResource(R.drawable.button_background_right);
        if( view != answerButton) {
            if( GameInfo.VIBRATION) {
                GameInfo.vibration(this);
            }
            view.setBackgroundResource(R.drawable.button_background_wrong);
            // Shows the full equation in the wrong-answer colour before the game ends.
            expressionTextView.setText(expression.getRevealedExpression());
            expressionTextView.setTextColor( ResourcesCompat.getColor(getResources(),R.color.buttonColorWrong, null));
            gameOver();
        }else{
            score++;
            updateUI();
        }
    }

    /**
     * op1 is drawn from 1..numberRange and op2 from 1..op1, so subtraction never goes negative. In
     * division, op1 becomes op1 × op2; for example, 6 and 4 give 24 ÷ 4 = 6. One of the three
     * numbers is then hidden, and the hidden number is returned as the answer; for example, 7 - 3
     * = 4 with hide 1 shows "7 - ? = 4" with answer 3.
     */
    Expression generateExpression(){
        int op1 = new Random().nextInt(numberRange) + 1;
        int op2 = new Random().nextInt(op1) + 1;
        int op = new Random().nextInt(4);
        int val = 0;
        // Kept as an int code point, which %c in String.format accepts.
        int operator = 0;
        if(op == 0){
            val = op1 + op2;
            operator = '+';
        }else if(op == 1){
            val = op1 - op2;
            operator = '-';
        }else if( op == 2){
            val = op1 * op2;
            operator = '\u00D7';
        }else{
            // make the dividend a multiple of the divisor so the quotient is whole
            op1 *= op2;
            val = op1 / op2;
            operator = '\u00F7';
        }
        String revealedExpression =  String.format("%d %c %d = %d",op1, operator, op2, val);
        String showExpression ;
        int hide = new Random().nextInt(3);
        if(hide == 0) {
            showExpression =  String.format("? %c %d = %d",operator, op2, val) ;
            val = op1;
        }else if( hide == 1){
            showExpression =  String.format("%d %c ? = %d",op1, operator, val) ;
            val = op2;
        }else{
            showExpression =  String.format("%d %c %d = ?",op1, operator, op2) ;
        }
        return new Expression(showExpression, revealedExpression, val);
    }


    /**
     * Drives the 3-2-1 countdown before a question. Its constructor marks the startup as running
     * and calls resetUI at once, so even creating one blanks the board.
     */
    class StartTimer extends CountDownTimer {
        private int count = 5;

        /**
         * Read from index 5 down, this gives 3, 0, 2, 0, 1, 0. The zero entries leave the shown
         * digit in place for one extra 500 ms tick.
         */
        private int[] countArray = {0,1,0,2,0,3};

        public StartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isStartUpTimerRunning = true;
            resetUI();
            count = 5;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Prevents indexing below zero if the timer delivers more ticks than the array has
            // entries.
            if( count < 0){
                return;
            }
            if(countArray[count] > 0) {
                TextView countDownTextView = findViewById(R.id.countDownTextView);
                countDownTextView.setText( "" + countArray[count]);
                GameInfo.startScaleAnimation(findViewById(R.id.countDownTextView));
            }
            count--;
        }
        @Override
        public void onFinish() {
            // Clearing the flag first is required, because updateUI returns early while it is set.
            isStartUpTimerRunning = false;
            updateUI();
        }
    }


    class NextTimer extends CountDownTimer {

        private int progress = 0;

        public NextTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Sets progress to 1 while drawing 0, so the first tick draws 1.
         */
        public void resetProgress(){
            progress = 1;
            nextProgress.setProgress(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            nextProgress.setProgress(progress);
            if( progress < 100){
                progress++;
            }
            TextView countDownTextView = findViewById(R.id.textViewTime);
            // Shows whole seconds left; 11 s at the start reads 10 on the first tick.
            countDownTextView.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Time ran out: the correct button is marked green and the run ends as after a wrong
            // tap.
            answerButton.setBackgroundResource(R.drawable.button_background_right);
            gameOver();
        }
    }

    class ContinueTimer extends CountDownTimer {

        /**
         * Survives across starts, so resetProgress must run before each start;
         * createContinueDialog and onActivityResult both do this.
         */
        int progress = 0;

        public ContinueTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if( progress < 100){
                progress++;
            }
            ArcProgress continueProgressBar = findViewById(R.id.continueProgressBar);
            continueProgressBar.setProgress(progress);
        }

        public void resetProgress(){
            progress = 0;
            ArcProgress continueProgressBar = findViewById(R.id.continueProgressBar);
            continueProgressBar.setProgress(progress);
        }

        @Override
        public void onFinish() {
            // Letting the countdown expire ends the run and pays out, just as the end button does.
            createRestartDialog();
        }
    }


    /**
     * Holds one question: the text with "?", the full equation shown after a wrong tap, and the
     * value of the hidden number.
     */
    class Expression{
        private String maskedExpression = "";
        private String revealedExpression = "";
        private int answer = 0;

        public Expression(String maskedExpression, String revealedExpression, int answer){
            this.maskedExpression = maskedExpression;
            this.revealedExpression = revealedExpression;
            this.answer = answer;
        }

        String getMaskedExpression(){
            return maskedExpression;
        }

        String getRevealedExpression(){
            return revealedExpression;
        }

        int getAnswer(){
            return answer;
        }
    }

    public void FullScreenCall() {
    }

    /**
     * Does nothing when signed out; otherwise it submits the stored best MCQ score.
     */
    public void updateMCQLeaderBoard() {
        if (!GameInfo.isSignedIn(this)) {
            return;
        }
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_mcq), GameManager.getInstance().getUserInfo().getBestScoreMCQ());
    }

    public void showLeaderboard(String leaderboardId) {
        if (!GameInfo.isSignedIn(this)) {
            return;
        }
        // The leaderboard intent is fetched asynchronously and launched on success. If no activity
        // can handle it, nothing is shown.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                        catch(ActivityNotFoundException ex) {
                        }
                    }
                });
    }

    private void yodoOneRewardedVideo(){
        // Earning the reward only sets the flag; the game resumes in onAdClosed, after the ad
        // screen has gone.
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
                isContinueAfterVideo = true;
            }

            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {
                if(isContinueAfterVideo){
                    continueGame();
                }
            }
        });
    }

    private void yodoOneBannerAd (){
        Yodo1Mas.getInstance().showBannerAd(this, 10);
    }

    /**
     * Shows an interstitial only on Play Store builds, with the SDK loaded and an ad ready;
     * otherwise the restart dialog appears without one.
     */
    private void showYodoOneInterstitial() {
        if(!GameInfo.FROM_PLAY_STORE) {
            return;
        }
        if(HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
            Yodo1Mas.getInstance().showInterstitialAd(this);
        }
    }

}
