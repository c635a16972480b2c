/*
 * Runs the timed mental-arithmetic game screen: a 3-2-1 countdown starts SceneViewThinkFast, digit
 * buttons build an answer that is handed to the scene, and the scene reports back through the
 * GameStateChangeListener callbacks to update health, score and game over. On game over the best
 * score is saved and submitted, and after one second a continue dialog appears. It offers about
 * eleven seconds to pay diamonds or watch a rewarded video before falling through to a restart
 * dialog. That dialog credits diamonds and XP and offers restart, menu or the leaderboard. The
 * typed answer, the running score, both timers and the reward flag are shared across these
 * callbacks.
 */
package com.bririlin.brain.puzzle.math.thinkfast;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.GameManager;
import com.bririlin.brain.puzzle.math.GameStateChangeListener;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.SoundEffects;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public class ThinkFastActivity extends AppCompatActivity implements GameStateChangeListener {

    /**
     * Answer being typed, built one digit at a time; reset to 0 after each submit, on clearing the
     * last digit, and on game start or continue.
     */
    private int number = 0;
    /**
     * Request code for the leaderboard screen; onActivityResult does not act on it.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Request code that onActivityResult checks; a RESULT_OK refreshes the diamond count and
     * restarts the continue countdown.
     */
    final private int IN_APP_ACTIVITY = 9999;

    private SceneViewThinkFast sceneView = null;
    /**
     * Running total of the deltas passed to updateScore. At game end it is converted into XP (one
     * per point) and diamonds (score / DIAMOND_VALUE), and it is zeroed on restart.
     */
    private long score = 0;
    /**
     * Created once in onCreate and reused for every continue dialog, which is why each start is
     * preceded by resetProgress.
     */
    private ContinueTimer continueTimer = null;
    /** The 3-2-1 countdown or the game-over delay, whichever was started last. */
    private CountDownTimer countDownTimer = null;
    /**
     * Index into the countdown's digit table; startGame sets it to 5 before counting down to -1,
     * so the initial 3 is never used as an index.
     */
    private int count = 3;
    private int playedTotal = 1;
    /**
     * Set when a rewarded video pays out, read when the ad closes, and cleared once the game has
     * continued, so one reward grants exactly one continue.
     */
    private boolean isContinueAfterVideo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_think_fast);

        sceneView = findViewById(R.id.scene_view);

        // Registered before startGame so the scene's start, health, score and game-over callbacks
        // reach this activity.
        sceneView.registerGameStateChangeListener(this);

        if(continueTimer == null)
        {
            // 11000 ms with 100 ms ticks gives about 110 ticks, enough for the 0 to 100 progress
            // arc to fill before onFinish ends the game.
            continueTimer = new ContinueTimer(11000, 100);
        }

        SoundEffects.getInstance().init(this);

        score = 0;
        number = 0;
        count = 3;
        startGame();

        if(GameInfo.FROM_PLAY_STORE) {
            // The reward listener is installed only for Play Store builds; it is what turns a
            // finished rewarded video into a continue.
            yodoOneRewardedVideo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == IN_APP_ACTIVITY)
        {
            if (resultCode == RESULT_OK) {
                ((TextView)findViewById(R.id.yourDiamondTextView)).setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
                continueTimer.resetProgress();
                continueTimer.start();
            }
        }
    }

    private void startGame() {
        findViewById(R.id.linearLayout9).setVisibility(View.VISIBLE);
        findViewById(R.id.inputButtonLayout).setVisibility(View.VISIBLE);
        GameInfo.startTranslateAnimation(findViewById(R.id.inputButtonLayout));

        findViewById(R.id.countDownTextView).setVisibility(View.VISIBLE);


        count = 5;
        playedTotal += 1;
        // Ticks every 500 ms and reads the table from index 5 down: 5 shows 3, 4 is blank, 3 shows
        // 2, 2 is blank, 1 shows 1, 0 is blank. Digits therefore change once a second, and the
        // count < 0 guard stops any extra tick from indexing at -1.
        countDownTimer = new CountDownTimer(3500, 500) {
            private int[] countArray = { 0, 1, 0, 2, 0, 3 };

            public void onTick(long millisUntilFinished) {
                if(count < 0)
                {
                    return;
                }
                if(countArray[count] > 0) {
                    ((TextView)findViewById(R.id.countDownTextView)).setText("" + countArray[count]);
                    GameInfo.startScaleAnimation(findViewById(R.id.countDownTextView));
                }

                count -= 1;
            }

            public void onFinish() {
                findViewById(R.id.countDownTextView).setVisibility(View.GONE);
                // The scene starts only after the countdown, so input shown earlier does not meet
                // a running game.
                sceneView.startGame();
            }
        }.start();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        if(sceneView != null)
        {
            // Resumes the scene that onPause froze while the activity was in the background.
            sceneView.setGamePause(false);
        }

        FullScreenCall();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(sceneView != null) {
            sceneView.setGamePause(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(sceneView != null) {
            sceneView.setGameOver(true);
        }
        // Pending timers would otherwise start the game, open the dialogs or pay out on the
        // closed screen.
        countDownTimer.cancel();
        continueTimer.cancel();
        // Detaching the reward listener keeps a late ad callback from calling continueGame on a
        // destroyed scene.
        Yodo1Mas.getInstance().setRewardListener(null);
    }

    public void FullScreenCall() {
        // API 12–18 can only hide the navigation bar. From API 19 on, immersive sticky mode lets a
        // swipe show the bars briefly before they hide again.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if(Build.VERSION.SDK_INT >= 19) {

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Reached either when the continue countdown runs out or through the end-of-game button; it
     * credits the round's rewards to the user's totals.
     */
    public void createRestartDialog()
    {
        if(GameInfo.FROM_PLAY_STORE) {
            showYodoOneInterstitial();
        }

        TextView diamondEarnedView = findViewById(R.id.diamondEarnedTextView);
        TextView xpEarnedView = findViewById(R.id.xpEarnedTextView);

        // Integer division drops the remainder: with a divisor of 10, a score of 57 shows +5.
        diamondEarnedView.setText(String.format("+%d", score / GameInfo.DIAMOND_VALUE));
        xpEarnedView.setText(String.format("+%d", score));

        findViewById(R.id.diamondXpLayout).setVisibility(View.VISIBLE);

        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.continueLayout).setVisibility(View.GONE);
        findViewById(R.id.findYourPositionLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.buyCoinsLayout).setVisibility(View.GONE);

        GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() + (score / GameInfo.DIAMOND_VALUE));
        GameManager.getInstance().getUserInfo().setXperiences(GameManager.getInstance().getUserInfo().getXperiences() + score);

        GameInfo.updateAchievement(this, score);

        findViewById(R.id.findYourPositionLayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLeaderboard(getString(R.string.leaderboard_think_fast));
                    }
                }
        );

        findViewById(R.id.restartButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Puts the layouts back into their in-game state, so the next game over
                        // shows the continue and end buttons again instead of the restart menu.
                        findViewById(R.id.diamondXpLayout).setVisibility(View.GONE);

                        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.GONE);
                        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.continueLayout).setVisibility(View.VISIBLE);

                        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
                        findViewById(R.id.findYourPositionLayout).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.textViewScore)).setText("0");


                        // Score is zeroed before startGame so the new round's points do not add to
                        // the old total.
                        score = 0;
                        startGame();
                    }
                }
        );

        findViewById(R.id.menuButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }

    public void createContinueDialog()
    {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout9).setVisibility(View.INVISIBLE);
        findViewById(R.id.inputButtonLayout).setVisibility(View.GONE);

        TextView scoreView = findViewById(R.id.scoreTextView);
        TextView bestScore = findViewById(R.id.bestScoreTextView);

        bestScore.setText(String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreThinkFast()));
        scoreView.setText(String.format("%d", score));

        // Padding is given in density-independent units and scaled by SCREEN_DENSITY; 40 and 60
        // become 80 and 120 pixels at a density of 2.
        findViewById(R.id.gameOverDialogLayout).setPadding(0, (int)(40 * GameInfo.SCREEN_DENSITY), 0, (int)(60*GameInfo.SCREEN_DENSITY));
        ((TextView)findViewById(R.id.yourDiamondTextView)).setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));


        continueTimer.resetProgress();
        // If no choice cancels it, the timer's onFinish opens the restart dialog about eleven
        // seconds later.
        continueTimer.start();

        findViewById(R.id.showVideoLayout).setVisibility(View.GONE);

        // The video option is offered only when the ad SDK is initialised and a rewarded ad is
        // ready.
        if (HomeActivity.MAS_LOADED) {
            if (Yodo1Mas.getInstance().isRewardedAdLoaded()) {
                findViewById(R.id.showVideoLayout).setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.showVideoButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The timer is stopped so the game does not end while the ad plays.
                        // Continuing is left to onAdClosed, and only happens if a reward was
                        // earned.
                        continueTimer.cancel();
                        Yodo1Mas.getInstance().showRewardedAd(ThinkFastActivity.this);
                    }
                }
        );

        findViewById(R.id.continueButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With too few diamonds the tap does nothing, and the countdown keeps
                        // running.
                        if(GameManager.getInstance().getUserInfo().getTotalDiamonds() >= GameInfo.DIAMOND_TO_CONTINUE) {
                            GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() - GameInfo.DIAMOND_TO_CONTINUE);
                            sceneView.continueGame();
                        }
                    }
                }
        );

        findViewById(R.id.endOfGameButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling first stops the countdown's onFinish from opening the restart
                        // dialog a second time.
                        continueTimer.cancel();
                        createRestartDialog();
                    }
                }
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Focus can return with the system bars showing, for example after a dialog or ad, so full
        // screen is applied again.
        if (hasFocus) {
            FullScreenCall();
        }
    }

    public void onClickedDigitButton(View v) {
        Button button = (Button)v;
        // Appends the button's digit label to the current answer: 4 then 7 gives 4*10 + 7 = 47.
        // The button text must parse as an integer.
        number = number*10 +  Integer.parseInt("" + button.getText());
        ((TextView)findViewById(R.id.answerTextView)).setText(String.format(" %d ", number));
    }

    public void onClickedEnterButton(View v)
    {
        //check compared result with number
        sceneView.checkResult(number);
        ((TextView)findViewById(R.id.answerTextView)).setText(" ? ");
        // Cleared after submitting so the next answer starts from nothing.
        number = 0;
    }

    public void onClickedDeleteButton(View v)
    {
        // Drops the last digit while more than one remains (47 becomes 4, 10 becomes 1). A single
        // digit or 0 clears the answer to "?" instead.
        if(number > 9) {
            number /= 10;
            ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" %d ", number));
        }
        else
        {
            ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" ? "));
            number = 0;
        }
    }

    @Override
    public void onGameStarted() {

        // Per-round state is reset here; the score label shows the current total, which the
        // restart button has already zeroed.
        number = 0;
        sceneView.setGameOver(false);
        sceneView.setGamePause(false);
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        ((ProgressBar)findViewById(R.id.healthProgressBar)).setProgress(100);
        ((TextView)findViewById(R.id.textViewScore)).setText(""+score);
        ((TextView)findViewById(R.id.answerTextView)).setText(" ? ");

    }

    @Override
    public void onGameContinued() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout9).setVisibility(View.VISIBLE);
        findViewById(R.id.inputButtonLayout).setVisibility(View.VISIBLE);

        number = 0;
        // Covers both the diamond and the video paths, so the continue countdown cannot later end
        // a resumed game.
        continueTimer.cancel();
        // Clearing the flag keeps a later ad close from granting a second continue.
        isContinueAfterVideo = false;
        sceneView.setGameOver(false);
        sceneView.setGamePause(false);
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        ((ProgressBar)findViewById(R.id.healthProgressBar)).setProgress(100);
        ((TextView)findViewById(R.id.answerTextView)).setText(" ? ");

    }

    @Override
    public void onGameOver() {

        if(score > GameManager.getInstance().getUserInfo().getBestScoreThinkFast())
        {
            // The best score is updated before the leaderboard call below, which submits that
            // stored best rather than this round's score.
            GameManager.getInstance().getUserInfo().setBestScoreThinkFast(score);
        }

        findViewById(R.id.gameOverTextView).setVisibility(View.VISIBLE);

        updateThinkFastLeaderBoard();
        // Stored in countDownTimer so onDestroy can cancel it; the continue dialog appears after a
        // one-second pause that shows the game-over text.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                findViewById(R.id.gameOverTextView).setVisibility(View.GONE);
                createContinueDialog();
            }
        }.start();
    }

    @Override
    public void onHealthChanged(int health) {

        ((ProgressBar)findViewById(R.id.healthProgressBar)).setProgress(health);

        if(GameInfo.VIBRATION) {
            GameInfo.vibration(this);
        }
    }

    @Override
    public void updateScore(long score) {
        // The argument is an increment added to the running total; it shadows the field, hence
        // this.score.
        this.score += score;
        ((TextView)findViewById(R.id.textViewScore)).setText(""+ this.score);

        if(GameInfo.SOUND) {
            SoundEffects.getInstance().playSound(4);
        }
    }

    public void updateThinkFastLeaderBoard() {
        // Without a signed-in Play Games account nothing is submitted.
        if (!GameInfo.isSignedIn(this)) {
            return;
        }

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_think_fast), GameManager.getInstance().getUserInfo().getBestScoreThinkFast());
    }


    public void showLeaderboard(String leaderboardId){
        if (!GameInfo.isSignedIn(this)) {
            return;
        }

        // The leaderboard intent arrives asynchronously. If no activity can handle it, the
        // exception is caught and nothing is shown.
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
     * Drives the continue dialog's arc and ends the game when time runs out; it reads and writes
     * the activity's views directly.
     */
    class ContinueTimer extends CountDownTimer {
        int progress = 0;

        public ContinueTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Progress goes up by 1 each 100 ms tick and is capped at 100, so the arc fills after
            // about ten seconds and stays full until finish.
            if(progress < 100) {
                progress += 1;
            }

            ((ArcProgress)findViewById(R.id.continueProgressBar)).setProgress(progress);
        }

        public void resetProgress()
        {
            // Progress is kept between runs of the same instance, so it must be zeroed before each
            // start.
            progress = 0;
            ((ArcProgress)findViewById(R.id.continueProgressBar)).setProgress(progress);
        }

        @Override
        public void onFinish() {
            createRestartDialog();
        }
    }

    private void yodoOneRewardedVideo() {
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {
                // Continues only when onAdvertRewardEarned has set the flag; closing a video early
                // leaves the continue dialog without the countdown, which was cancelled when the
                // video started.
                if(isContinueAfterVideo){
                    sceneView.continueGame();
                }
            }

            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
                isContinueAfterVideo = true;
            }
        });
    }

    private void yodoOneBannerAd() {
        Yodo1Mas.getInstance().showBannerAd(this, 10);
    }

    private void showYodoOneInterstitial(){
        // All three checks must pass: a Play Store build, an initialised ad SDK and a loaded
        // interstitial. Otherwise the restart dialog opens with no ad.
        if(GameInfo.FROM_PLAY_STORE) {
            if (HomeActivity.MAS_LOADED) {
                if (Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
                    Yodo1Mas.getInstance().showInterstitialAd(this);
                }
            }
        }
    }
}
