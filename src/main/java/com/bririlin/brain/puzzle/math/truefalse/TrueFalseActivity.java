/*
 * Runs a timed true-or-false arithmetic quiz: each round generateExpression builds a statement
 * such as "7 × 3 > 19", and the player judges it with two buttons. Control passes through
 * countdown timers that share the activity's flags: StartTimer plays a 3-2-1 countdown and then
 * calls updateUI, and NextTimer gives each statement 11 seconds. A correct press adds a point and
 * calls updateUI for the next statement, while a wrong press or a timeout calls gameOver, which
 * records the best score and submits it to the Play Games leaderboard. The continue dialog then
 * lets the player spend diamonds or watch a rewarded ad to resume with the same score, or end the
 * run, which credits diamonds and XP and offers restart or menu.
 */
package com.bririlin.brain.puzzle.math.truefalse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

import java.util.Random;

public class TrueFalseActivity extends AppCompatActivity implements View.OnClickListener {

    private Button trueButton = null;
    private Button falseButton = null;
    /**
     * The statement on screen; its answer decides whether a press is correct and which button
     * turns green on a timeout.
     */
    private Expression expression = null;
    private TextView expressionTextView = null;

    private ArcProgress nextProgress = null;

    /**
     * gamePause, gameOver and isStartUpTimerRunning together gate updateUI and
     * onOptionButtonPressed: if any of them is true, no new statement is shown and presses are
     * ignored.
     */
    private boolean gamePause = true;
    private boolean gameOver = true;
    private boolean isStartUpTimerRunning = false;

    private NextTimer nextTimer = null;
    /**
     * Upper bound for the first operand, which is drawn from 1 to numberRange; startGame sets it
     * back to 19 and updateUI raises it by 2 as the score grows.
     */
    private int numberRange = 19;
    private int score = 0;
    private ContinueTimer continueTimer = null;
    private StartTimer startTimer = null;
    /** The 2 s delay between a game's end and its continue dialog. */
    private CountDownTimer gameOverTimer = null;
    private int playedTotal = 1;

    private static final int RC_LEADERBOARD_UI = 9004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar colour can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }
        setContentView(R.layout.activity_true_false);
        trueButton = findViewById(R.id.trueButton);
        falseButton = findViewById(R.id.falseButton);
        trueButton.setOnClickListener(this);
        falseButton.setOnClickListener(this);
        trueButton.setTag(true);
        falseButton.setTag(false);

        expressionTextView = findViewById(R.id.arithmeticExpression);
        nextProgress = findViewById(R.id.progressBarNext);

        // The timers are built once and reused with start(), so their progress counters must be
        // cleared with resetProgress before each run.
        if (nextTimer == null) {
            // 11000 ms in 100 ms ticks gives about 110 ticks, enough to carry the arc to its cap
            // of 100.
            nextTimer = new NextTimer(11000, 100);
        }
        if (continueTimer == null) {
            continueTimer = new ContinueTimer(11000, 100);
        }

        // startGame begins the 3-2-1 countdown; onResume, which follows onCreate, cancels that
        // timer and starts a fresh one.
        startGame();

        // The reward listener is registered only on store builds, and only that listener resumes
        // the game after a rewarded ad.
        if (GameInfo.FROM_PLAY_STORE) {
            yodoOneRewardedVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        gamePause = false;
        // A running game restarts the countdown after a pause, except while a rewarded-ad continue
        // is under way, because continueGame resumes play then. The statement shown before the
        // pause is dropped: StartTimer's finish calls updateUI, which makes a new one.
        if (!gameOver) {
            if(!isContinueAfterVideo) {
                if (startTimer != null) {
                    startTimer.cancel();
                    // A new StartTimer is needed because its constructor resets the UI, the count
                    // and the startup flag.
                    startTimer = new StartTimer(3500, 500);
                    startTimer.start();
                }
            }
        }
        FullScreenCall();
    }

    @Override
    public void onPause() {
        super.onPause();
        gamePause = true;
        // The per-question timer is cancelled here but never restarted on resume; play comes back
        // through the countdown instead.
        startTimer.cancel();
        nextTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timers would otherwise open the dialogs or pay out on the closed screen.
        continueTimer.cancel();
        if(gameOverTimer != null)
            gameOverTimer.cancel();
        // Clearing the listener stops later ad callbacks from calling continueGame on this
        // finished activity.
        Yodo1Mas.getInstance().setRewardListener(null);
    }

    @Override
    public void onClick(View view) {
        try {
            // onOptionButtonPressed declares InterruptedException, which the listener method
            // cannot throw, so it is caught here.
            onOptionButtonPressed(view);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            FullScreenCall();
        }
    }

    private final int IN_APP_ACTIVITY = 9999;
    /**
     * Set when a rewarded ad pays out; while it is set, onResume does not restart the countdown,
     * and continueGame clears it after one second.
     */
    private boolean isContinueAfterVideo = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful result for this request code refreshes the diamond count and restarts the
        // continue countdown from zero.
        if (requestCode == IN_APP_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                TextView yourDiamondTextView = findViewById(R.id.yourDiamondTextView);
                yourDiamondTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
                continueTimer.resetProgress();
                continueTimer.start();
            }
        }
    }

    /**
     * Ends the current run: it stops the question timer, fills its arc, keeps the higher of score
     * and the stored best, and submits the best before gameOverTimer opens the continue dialog.
     * The score is left as it is, so a continue keeps it.
     */
    void gameOver() {

        gameOver = true;
        nextTimer.cancel();
        nextProgress.setProgress(100);

        if (score > GameManager.getInstance().getUserInfo().getBestScoreTrueFalse()) {
            GameManager.getInstance().getUserInfo().setBestScoreTrueFalse(score);
        }
        Log.d("TF", "" + GameManager.getInstance().getUserInfo().getBestScoreTrueFalse());
        updateTrueFalseLeaderBoard();
        gameOverTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                createContinueDialog();
            }
        }.start();
    }

    /**
     * Resumes the same run after a diamond or rewarded-ad continue: it restores the play layouts,
     * stops the continue countdown and shows a fresh statement at once, with no 3-2-1 countdown.
     */
    private void continueGame() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout5).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);
        continueTimer.cancel();
        gameOver = false;
        gamePause = false;

        // Keeps isContinueAfterVideo set for one more second, so an onResume that arrives as the
        // ad screen closes does not restart the countdown; after that, ordinary pauses restart it
        // again.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isContinueAfterVideo = false;
            }
        }.start();
        updateUI();
    }

    /**
     * Starts a run with the default range. The score is not touched here, so a caller starting
     * from scratch must zero it first, as the restart button does.
     */
    private void startGame() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout5).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);
        gameOver = false;
        gamePause = false;
        numberRange = 19;
        // StartTimer's constructor calls resetUI and sets isStartUpTimerRunning, so button presses
        // are ignored until the countdown finishes.
        startTimer = new StartTimer(3500, 500);
        startTimer.start();
        playedTotal += 1;
    }

    /**
     * Puts the board into its state before the countdown: neutral buttons, the countdown text
     * visible, the statement hidden, the time text at 10 and an empty arc.
     */
    void resetUI() {
        trueButton.setBackgroundResource(R.drawable.button_background);
        falseButton.setBackgroundResource(R.drawable.button_background);
        GameInfo.startTranslateAnimation(findViewById(R.id.optionButtonLayout));
        findViewById(R.id.countDownTextView).setVisibility(View.VISIBLE);
        findViewById(R.id.arithmeticExpression).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.textViewTime)).setText("10");

        ((TextView)findViewById(R.id.correctTextView)).setText(String.format(" %d ", score));

        ((ArcProgress)findViewById(R.id.progressBarNext)).setProgress(0);
    }

    /**
     * Final scoring: awards score / DIAMOND_VALUE diamonds, where integer division drops the
     * remainder, and score as XP, updates achievements, and wires the leaderboard, restart and
     * menu buttons. It is reached from both the continue timeout and the end-of-game button.
     */
    public void createRestartDialog() {

        showYodoOneInterstitial();

        TextView bestScoreTextView = findViewById(R.id.bestScoreTextView);
        TextView diamondEarnedTextView = findViewById(R.id.diamondEarnedTextView);
        TextView xpEarnedTextView = findViewById(R.id.xpEarnedTextView);

        bestScoreTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreTrueFalse()));
        diamondEarnedTextView.setText(String.format("+%d", score / GameInfo.DIAMOND_VALUE));
        xpEarnedTextView.setText(String.format("+%d", score));

        findViewById(R.id.diamondXpLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.continueLayout).setVisibility(View.GONE);
        findViewById(R.id.buyCoinsLayout).setVisibility(View.GONE);
        findViewById(R.id.findYourPositionLayout).setVisibility(View.VISIBLE);

        // The balance is credited after the labels are filled, so yourDiamondTextView shows the
        // new total only when the continue dialog next opens.
        GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() + score / GameInfo.DIAMOND_VALUE);
        GameManager.getInstance().getUserInfo().setXperiences(GameManager.getInstance().getUserInfo().getXperiences() + score);

        GameInfo.updateAchievement(this, score);

        findViewById(R.id.findYourPositionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaderboard(getString(R.string.leaderboard_true_false));
            }
        });

        // Restores the continue-dialog layouts that were hidden above, so the next game over shows
        // the continue options again, then zeroes the score before startGame, which keeps it.
        findViewById(R.id.restartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.diamondXpLayout).setVisibility(View.GONE);
                findViewById(R.id.menuRestartButtonLayout).setVisibility(View.GONE);
                findViewById(R.id.findYourPositionLayout).setVisibility(View.GONE);
                findViewById(R.id.endOfGameButtonLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.continueLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.correctTextView)).setText("0");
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
     * Shows the game-over panel with the score, the best score and the diamond balance, and starts
     * the 11 s continue countdown; if that runs out, ContinueTimer.onFinish moves on to
     * createRestartDialog.
     */
    public void createContinueDialog() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout5).setVisibility(View.INVISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.GONE);
        TextView scoreTextView = findViewById(R.id.scoreTextView);

        TextView bestScoreTextView = findViewById(R.id.bestScoreTextView);
        bestScoreTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreTrueFalse()));
        scoreTextView.setText(String.format("%d", score));
        TextView yourDiamondTextView = findViewById(R.id.yourDiamondTextView);
        yourDiamondTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
        continueTimer.resetProgress();
        continueTimer.start();

        // The video option appears only when the ad SDK has loaded and a rewarded ad is ready.
        findViewById(R.id.showVideoLayout).setVisibility(View.GONE);
        if (HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isRewardedAdLoaded()) {
            findViewById(R.id.showVideoLayout).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.showVideoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is stopped first so it cannot end the run while the ad plays; the
                // reward listener continues the game when the ad closes.
                continueTimer.cancel();
                Yodo1Mas.getInstance().showRewardedAd(TrueFalseActivity.this);
            }
        });

        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With too few diamonds the press does nothing and the countdown keeps running.
                if (GameManager.getInstance().getUserInfo().getTotalDiamonds() >= GameInfo.DIAMOND_TO_CONTINUE) {
                    GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() - GameInfo.DIAMOND_TO_CONTINUE);
                    continueGame();
                }
            }
        });

        findViewById(R.id.endOfGameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling stops ContinueTimer.onFinish from calling createRestartDialog a
                // second time.
                continueTimer.cancel();
                createRestartDialog();
            }
        });
    }

    /**
     * Drives the continue arc: progress rises by one per 100 ms tick and stops at 100, and when
     * time runs out the run ends with the restart dialog. resetProgress must come before start,
     * because progress survives cancel and start.
     */
    class ContinueTimer extends CountDownTimer {
        int progress = 0;
        public ContinueTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long l) {
            if (progress < 100)
                progress+=1;
            ((ArcProgress)findViewById(R.id.continueProgressBar)).setProgress(progress);
        }

        public void resetProgress() {
            progress = 0;
            ((ArcProgress)findViewById(R.id.continueProgressBar)).setProgress(progress);
        }

        @Override
        public void onFinish() {
            createRestartDialog();
        }
    }

    /**
     * Plays the 3-2-1 countdown before the statements begin. Over 3500 ms with 500 ms ticks, count
     * walks down from 5 through countArray, whose entries at 5, 3 and 1 are 3, 2 and 1. A number
     * therefore appears about every second, and the zero slots leave a tick with no change.
     */
    class StartTimer extends CountDownTimer{
        private int count = 5;
        private int countArray[] = {0, 1, 0, 2, 0, 3};
        public StartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isStartUpTimerRunning = true;
            resetUI();
            count = 5;
        }

        @Override
        public void onTick(long millisUntilFinish) {
            // Without this guard, an extra tick would index countArray at -1.
            if (count < 0) return;
            if (countArray[count] > 0) {
                ((TextView)findViewById(R.id.countDownTextView)).setText("" + countArray[count]);
                GameInfo.startScaleAnimation(findViewById(R.id.countDownTextView));
            }
            count -= 1;
        }

        @Override
        public void onFinish() {
            // The flag is cleared before updateUI, which otherwise returns early, so the first
            // statement can appear.
            isStartUpTimerRunning = false;
            updateUI();
        }

    }

    /**
     * Per-question timer of 11000 ms in 100 ms ticks. Each tick draws the arc, then advances
     * progress up to 100, and shows the whole seconds left: 10950 ms shows 10 and 950 ms shows 0.
     * When it runs out, it highlights the correct button and ends the run.
     */
    class NextTimer extends CountDownTimer {

        private int progress = 0;
        public NextTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void resetProgress() {
            progress = 0;
            nextProgress.setProgress(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            nextProgress.setProgress(progress);
            if (progress < 100)
                progress+= 1;
            ((TextView)findViewById(R.id.textViewTime)).setText("" + millisUntilFinished/1000);
        }

        @Override
        public void onFinish() {

            nextProgress.setProgress(0);

            if (expression.getAnswer()) {
                trueButton.setBackgroundResource(R.drawable.button_background_right);
            } else {
                falseButton.setBackgroundResource(R.drawable.button_background_right);
            }
            gameOver();
        }
    }

    /**
     * Shows the next statement, and does nothing while paused, after game over or during the
     * countdown. The range grows after the statement is made, so the change affects the next one.
     * At a new game the score is 0, so the first statement uses 19 and the range becomes 21; each
     * later score that is a multiple of 5 adds 2, as does a continue made at such a score.
     */
    void updateUI() {
        if (gamePause) return;
        if (gameOver) return;
        if (isStartUpTimerRunning) return;
        expression = generateExpression();
        findViewById(R.id.countDownTextView).setVisibility(View.GONE);
        GameInfo.startTranslateAnimation(findViewById(R.id.arithmeticExpression), GameInfo.SCREEN_WIDTH,0,0,0);
        findViewById(R.id.arithmeticExpression).setVisibility(View.VISIBLE);
        expressionTextView.setText(expression.getQuestion());
        ((TextView)findViewById(R.id.correctTextView)).setText(String.format(" %d ", score));
        trueButton.setBackgroundResource(R.drawable.button_background);
        falseButton.setBackgroundResource(R.drawable.button_background);
        expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColor, null));
        if (score % 5 == 0) {
            numberRange += 2;
        }
        // Cancel, reset and start give this statement a fresh 11 s and an empty arc.
        nextTimer.cancel();
        nextTimer.resetProgress();
        nextTimer.start();
    }

    /**
     * Inclusive at both ends: randInt(3, 13) calls nextInt(11) and returns a value from 3 to 13.
     */
    public int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Judges a press against the current statement. The correct button is highlighted first in
     * every case. A wrong press also marks itself red, vibrates if vibration is enabled and ends
     * the run. A right press adds a point, and updateUI resets both backgrounds for the next
     * statement.
     */
    public void onOptionButtonPressed(View view) throws InterruptedException {
        if (gamePause) return;
        if (gameOver) return;
        if (isStartUpTimerRunning) return;

        if (expression.getAnswer()) {
            trueButton.setBackgroundResource(R.drawable.button_background_right);
        } else {
            falseButton.setBackgroundResource(R.drawable.button_background_right);
        }

        // The tags set in onCreate are true on the true button and false on the false button.
        boolean answer = (boolean)view.getTag();
        if (answer != expression.getAnswer()) {
            if (GameInfo.VIBRATION)
                GameInfo.vibration(TrueFalseActivity.this);
            view.setBackgroundResource(R.drawable.button_background_wrong);
            expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColorWrong,null));
            gameOver();
        } else {
            score += 1;
            updateUI();
        }
    }

    /**
     * Pairs the text shown with whether that statement holds.
     */
    class Expression {
        private String question = "";
        private boolean answer = false;
        public Expression(String question, boolean answer) {
            this.question = question;
            this.answer = answer;
        }

        String getQuestion() { return question; }
        boolean getAnswer() { return answer; }
    }

    /**
     * number1 is drawn from 1 to numberRange and number2 from 1 to number1, so subtraction never
     * goes negative. questionType 1 asks =, 2 asks > and 0 asks <, and the answer is whether that
     * relation holds against numberRandom. Example: 7 × 3 gives 21, and with numberRandom 19 and
     * type 2 the statement is "7 × 3 > 19", which is true.
     */
    Expression generateExpression() {
        int number1 = new Random().nextInt(numberRange) + 1;
        int number2 = new Random().nextInt(number1) + 1;
        int result = 0;
        char symbol = '+';
        int op = new Random().nextInt(4);
        if (op == 0) {
            result = number1 + number2;
            symbol = '+';
        } else if (op == 1) {
            result = number1 - number2;
            symbol = '-';
        } else if (op == 2) {
            result = number1 * number2;
            symbol = '\u00D7';
        } else {
            // dividend is the product so the division is always exact
            number1 *= number2;
            // Drawn values 6 and 3 are shown as 18 ÷ 3, with result 6.
            result = number1 / number2;
            symbol = '\u00F7';
        }

        int numberRandom;
        if (result > 5) {
            // Example: result 21 gives a value from 16 to 26, so an = statement is true one time
            // in 11.
            numberRandom = randInt(result - 5, result + 5);
        } else {
            // For results from 0 to 5, the shown value never exceeds the result, so a < statement
            // is then false and an = statement is true one time in result + 1.
            numberRandom = new Random().nextInt(result + 1);
        }

        int questionType = new Random().nextInt(3);
        String question="";

        if (questionType == 1) {
            if (numberRandom == result) {
                question = String.format("%d %c %d = %d", number1, symbol, number2, numberRandom);
                return new Expression(
                        question, true);

            } else {
                question = String.format("%d %c %d = %d", number1, symbol, number2, numberRandom);
                return new Expression(
                        question, false);
            }
        } else if (questionType == 2) {
            if (result > numberRandom) {
                question = String.format("%d %c %d > %d", number1, symbol, number2, numberRandom);

                return new Expression(
                        question, true);
            } else {
                question = String.format("%d %c %d > %d", number1, symbol, number2, numberRandom);
                return new Expression(
                        question, false);
            }
        } else {
            if (result < numberRandom) {
                question = String.format("%d %c %d < %d", number1, symbol, number2, numberRandom);
                return new Expression(
                        question, true);
            } else {
                question = String.format("%d %c %d < %d", number1, symbol, number2, numberRandom);
                return new Expression(
                        question, false);
            }
        }

    }

    public void FullScreenCall() {
    }

    /**
     * Submits the stored best score rather than the current one, and only when the player is
     * signed in.
     */
    public void updateTrueFalseLeaderBoard() {
        if (!GameInfo.isSignedIn(this)) return;
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_true_false), GameManager.getInstance().getUserInfo().getBestScoreTrueFalse());
    }

    /**
     * Opens the Play Games leaderboard once its intent is ready, and does nothing when the player
     * is signed out.
     */
    public void showLeaderboard(String leaderboardId) {
        if (!GameInfo.isSignedIn(this)) return;
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                });
    }

    /**
     * onAdClosed continues the run only when onAdvertRewardEarned has already set
     * isContinueAfterVideo.
     */
    private void yodoOneRewardedVideo() {
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent yodo1MasAdEvent) {
                isContinueAfterVideo = true;
            }

            @Override
            public void onAdOpened(Yodo1MasAdEvent yodo1MasAdEvent) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent yodo1MasAdEvent) {
                if (isContinueAfterVideo) {
                    continueGame();
                }
            }

            @Override
            public void onAdError(Yodo1MasAdEvent yodo1MasAdEvent, Yodo1MasError yodo1MasError) {

            }
        });
    }

    private void yodoOneBannerAd() {
        Yodo1Mas.getInstance().showBannerAd(this, 10);
    }

    /**
     * Shows an interstitial only on store builds, once the ad SDK has loaded and an interstitial
     * is ready.
     */
    private void showYodoOneInterstitial() {
        if (GameInfo.FROM_PLAY_STORE) {
            if (HomeActivity.MAS_LOADED) {
                if (Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
                    Yodo1Mas.getInstance().showInterstitialAd(this);
                }
            }
        }
    }

}
