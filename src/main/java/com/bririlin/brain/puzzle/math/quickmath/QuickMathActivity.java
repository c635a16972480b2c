/*
 * Runs the quick-math game screen: a 3-2-1 countdown starts SceneViewQuickMath, which calls back
 * into this activity when a run starts or continues and when score or health changes or the run
 * ends. The digit, delete and enter buttons build a number in the number field and pass it to the
 * scene on enter. On game over the best score is stored and submitted to the leaderboard, and one
 * second later a continue dialog starts an 11-second ContinueTimer. Paying diamonds or earning a
 * rewarded ad continues the run, while a timeout or the end button opens the restart dialog, which
 * credits diamonds and experience from score. countDownTimer and continueTimer are shared by these
 * steps and cancelled in onDestroy.
 */
package com.bririlin.brain.puzzle.math.quickmath;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class QuickMathActivity extends AppCompatActivity implements GameStateChangeListener {

  private SceneViewQuickMath sceneView = null;
  /**
   * Answer being typed, built digit by digit; it goes back to 0 after each enter, after deleting
   * its last digit and whenever a run starts or continues.
   */
  private int number = 0;
  /**
   * Points of the current run. A continue keeps them; only the restart button zeroes them, and
   * createRestartDialog turns them into diamonds and experience.
   */
  private long score = 0;

  /**
   * Drives the arc on the continue dialog, and its onFinish opens the restart dialog, so every way
   * out of that dialog has to cancel it.
   */
  private ContinueTimer continueTimer = null;
  /** The 3-2-1 countdown or the game-over delay, whichever was started last. */
  private CountDownTimer countDownTimer = null;

  private int count = 3;
  private int playedTotal = 1;
  private static final int RC_LEADERBOARD_UI = 9004;
  private final int IN_APP_ACTIVITY = 9999;
  /**
   * Set when the rewarded ad grants its reward and read when the ad closes, so closing an ad
   * without the reward does not continue the run; onGameContinued clears it again.
   */
  private boolean isContinueAfterVideo = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    setContentView(R.layout.activity_quick_math);

    if (continueTimer == null) {
      // 11 seconds at 100 ms ticks gives about 110 ticks, so the progress, capped at 100, fills
      // about a second before onFinish runs.
      continueTimer = new ContinueTimer(11 * 1000, 100);
    }

    sceneView = findViewById(R.id.scene_view);
    sceneView.registerGameStateChangeListener(this);
    SoundEffects.getInstance().init(this);
    score = 0;
    number = 0;

    count = 3;
    startGame();

    // The reward listener is only installed for Play Store builds, the same condition the video
    // button checks before showing an ad.
    if (GameInfo.FROM_PLAY_STORE) {
      yodoOneRewardedVideo();
    }
  }


  private void startGame() {
    findViewById(R.id.linearLayout8).setVisibility(View.VISIBLE);

    findViewById(R.id.inputButtonLayout).setVisibility(View.VISIBLE);
    GameInfo.startTranslateAnimation(findViewById(R.id.inputButtonLayout));
    findViewById(R.id.countDownTextView).setVisibility(View.VISIBLE);
    playedTotal++;

    count = 5;

    countDownTimer = new CountDownTimer(3500, 500) {

      // Indexed by count from 5 down to 0, one index per 500 ms tick: indices 5, 3 and 1 show 3, 2
      // and 1, and the zero slots leave the text as it is, so each digit stays up for a second.
      // Once count drops below 0, further ticks return early.
      int[] countArray = {0, 1, 0, 2, 0, 3};

      @SuppressLint("SetTextI18n")
      @Override
      public void onTick(long l) {
        if (count < 0) {
          return;
        }
        if (countArray[count] > 0) {
          ((TextView) findViewById(R.id.countDownTextView)).setText(countArray[count] + "");
          GameInfo.startScaleAnimation(findViewById(R.id.countDownTextView));
        }
        count--;
      }

      @Override
      public void onFinish() {
        findViewById(R.id.countDownTextView).setVisibility(View.GONE);
        // The scene starts only here, so the pace thread and onGameStarted begin after the last
        // digit is hidden.
        sceneView.startGame();
      }
    }.start();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (sceneView != null) {
      sceneView.setGamePause(false);
    }

    FullScreenCall();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (sceneView != null) {
      sceneView.setGamePause(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sceneView != null) {
      sceneView.setGameOver(true);
    }
    // Pending timers would otherwise start the game, open the dialogs or pay out on the closed
    // screen.
    countDownTimer.cancel();
    continueTimer.cancel();
    // The listener's onAdClosed calls continueGame on this screen's scene, so it is removed with
    // the screen.
    Yodo1Mas.getInstance().setRewardListener(null);
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == IN_APP_ACTIVITY) {
      // A successful result for this request refreshes the diamond count and starts the continue
      // countdown again from zero, giving the full time to spend the new diamonds.
      if (resultCode == Activity.RESULT_OK) {
        ((TextView) findViewById(R.id.yourDiamondTextView))
            .setText(
                String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));

        continueTimer.resetProgress();
        continueTimer.start();
      }
    }
  }

  public void createRestartDialog() {
    showYodoOneInterstitial();

    TextView diamondTextView = findViewById(R.id.diamondEarnedTextView);
    TextView xpTextView = findViewById(R.id.xpEarnedTextView);
    // Diamonds are score divided by GameInfo.DIAMOND_VALUE in long integer division: with a value
    // of 10, a score of 27 earns 2 and the 7 left over earn none. Experience is the whole score.
    diamondTextView.setText(String.format("+%d", score / GameInfo.DIAMOND_VALUE));
    xpTextView.setText(String.format("+%d", score));

    findViewById(R.id.diamondXpLayout).setVisibility(View.VISIBLE);
    findViewById(R.id.menuRestartButtonLayout).setVisibility(View.VISIBLE);
    findViewById(R.id.endOfGameButtonLayout).setVisibility(View.GONE);
    findViewById(R.id.continueLayout).setVisibility(View.GONE);
    findViewById(R.id.findYourPositionLayout).setVisibility(View.VISIBLE);

    findViewById(R.id.buyCoinsLayout).setVisibility(View.GONE);

    // The amounts shown above are added to the stored totals here, once for each time this dialog
    // is built.
    GameManager.getInstance().getUserInfo().setTotalDiamonds(
        GameManager.getInstance().getUserInfo().getTotalDiamonds() + score / GameInfo.DIAMOND_VALUE
    );
    GameManager.getInstance().getUserInfo().setXperiences(
        GameManager.getInstance().getUserInfo().getXperiences() + score
    );
    GameInfo.updateAchievement(QuickMathActivity.this, score);

    findViewById(R.id.findYourPositionLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLeaderboard(getString(R.string.leaderboard_quick_math));
      }
    });

    findViewById(R.id.restartButton).setOnClickListener(new View.OnClickListener() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onClick(View view) {
        findViewById(R.id.diamondXpLayout).setVisibility(View.GONE);
        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.continueLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.findYourPositionLayout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewScore)).setText("0");
        // Score is zeroed before startGame so the next run counts from 0; the scene itself
        // restarts when the countdown finishes.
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

  @SuppressLint("DefaultLocale")
  public void createContinueDialog() {
    findViewById(R.id.gameOverDialogLayout).setVisibility(View.VISIBLE);
    findViewById(R.id.linearLayout8).setVisibility(View.INVISIBLE);
    // The answer input is hidden so digits cannot be entered while the dialog is up.
    findViewById(R.id.inputButtonLayout).setVisibility(View.GONE);

    ((TextView) findViewById(R.id.scoreTextView)).setText(String.format("%d", score));
    ((TextView) findViewById(R.id.bestScoreTextView))
        .setText(
            String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreQuickMath()));

    findViewById(R.id.showVideoLayout).setVisibility(View.GONE);

    ((TextView) findViewById(R.id.yourDiamondTextView))
        .setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));

    // Padding is given in dp and converted to pixels: at a density of 2.5 this is 100 px on top
    // and 150 px below.
    int topPadding = (int) (GameInfo.SCREEN_DENSITY * 40);
    int bottomPadding = (int) (GameInfo.SCREEN_DENSITY * 60);

    findViewById(R.id.gameOverDialogLayout).setPadding(0, topPadding, 0, bottomPadding);

    // Progress is a field of the timer that keeps its last value, so it is reset before each
    // start.
    continueTimer.resetProgress();
    continueTimer.start();

    // The video button was hidden above and only comes back when the ad SDK is ready and a
    // rewarded ad is loaded.
    if (HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isRewardedAdLoaded()) {
      findViewById(R.id.showVideoLayout).setVisibility(View.VISIBLE);
    }

    findViewById(R.id.showVideoButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cancelled first so the countdown cannot open the restart dialog while the ad is playing.
        continueTimer.cancel();
        if (GameInfo.FROM_PLAY_STORE && HomeActivity.MAS_LOADED) {
          Yodo1Mas.getInstance().showRewardedAd(QuickMathActivity.this);
        }
      }
    });

    findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without enough diamonds the tap does nothing and the countdown keeps running. After
        // paying, continueGame calls onGameContinued, which cancels the timer.
        if (GameManager.getInstance().getUserInfo().getTotalDiamonds() >= GameInfo.DIAMOND_TO_CONTINUE) {
          GameManager.getInstance().getUserInfo().setTotalDiamonds(
              GameManager.getInstance().getUserInfo().getTotalDiamonds() - GameInfo.DIAMOND_TO_CONTINUE
          );
          sceneView.continueGame();
        }
      }
    });

    findViewById(R.id.endOfGameButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cancelled before building the restart dialog so the timer's onFinish cannot build it,
        // and credit the rewards, a second time.
        continueTimer.cancel();
        createRestartDialog();
      }
    });
  }

  public void FullScreenCall() {
    // API 12 to 18 can only hide the navigation bar; from API 19 sticky immersive mode lets a
    // swipe show the bars briefly before they hide again.
    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
      View v = this.getWindow().getDecorView();
      v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    } else if (Build.VERSION.SDK_INT >= 19) {
      //for new api versions.
      View decorView = getWindow().getDecorView();
      int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      decorView.setSystemUiVisibility(uiOptions);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplied whenever focus returns, so the bars hide again after another window has been on
    // top.
    if (hasFocus) {
      FullScreenCall();
    }
  }

  public void onClickedDigitButton(View view) {
    Button v = (Button) view;
    // Appends the pressed digit: typing 4 then 2 gives 4 * 10 + 2 = 42. Each digit button's text
    // has to parse as an integer.
    number = number * 10 + Integer.parseInt("" + v.getText());

    ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" %d ", number));
  }

  public void onClickedEnterButton(View view) {
    // The scene ignores the answer when no run is active; the field is cleared either way.
    sceneView.checkResult(number);

    ((TextView) findViewById(R.id.answerTextView)).setText(" ? ");
    number = 0;
  }

  public void onClickedDeleteButton(View view) {
    // Drops the last digit, so 42 becomes 4; from a single digit the value goes to 0 and the field
    // shows the placeholder again.
    if (number > 9) {
      number = number / 10;
      ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" %d ", number));
    } else {
      ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" ? "));
      number = 0;
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onGameStarted() {
    findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
    number = 0;
    // The scene's flags are set again here as well as in its startGame, both before its pace
    // thread starts.
    sceneView.setGameOver(false);
    sceneView.setGamePause(false);
    findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
    ((ProgressBar) findViewById(R.id.healthProgressBar)).setProgress(100);
    ((TextView) findViewById(R.id.textViewScore)).setText("" + score);
    ((TextView) findViewById(R.id.answerTextView)).setText(" ? ");
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onGameContinued() {
    findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
    findViewById(R.id.linearLayout8).setVisibility(View.VISIBLE);
    findViewById(R.id.inputButtonLayout).setVisibility(View.VISIBLE);

    number = 0;
    // Stops the continue countdown on both continue paths, diamonds and rewarded ad.
    continueTimer.cancel();
    // Cleared so a later ad closed without a reward cannot continue a run again.
    isContinueAfterVideo = false;
    sceneView.setGameOver(false);
    sceneView.setGamePause(false);
    ((ProgressBar) findViewById(R.id.healthProgressBar)).setProgress(100);
    ((TextView) findViewById(R.id.answerTextView)).setText(" ? ");
    findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
  }

  @Override
  public void onGameOver() {
    // The stored best is raised first, so the leaderboard submit below sends the new best when
    // this run beat it.
    if (score > GameManager.getInstance().getUserInfo().getBestScoreQuickMath()) {
      GameManager.getInstance().getUserInfo().setBestScoreQuickMath(score);
    }

    findViewById(R.id.gameOverTextView).setVisibility(View.VISIBLE);

    updateQuickMathLeaderBoard();

    // A one-second pause before the dialog; this timer replaces the countdown in countDownTimer,
    // so onDestroy cancels this one.
    countDownTimer = new CountDownTimer(1000, 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        findViewById(R.id.gameOverTextView).setVisibility(View.GONE);
        createContinueDialog();
      }
    }.start();
  }

  @Override
  public void onHealthChanged(int health) {
    ((ProgressBar) findViewById(R.id.healthProgressBar)).setProgress(health);

    if (GameInfo.VIBRATION) {
      GameInfo.vibration(this);
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void updateScore(long point) {
    // The scene passes 1 for each circle solved by an answer.
    score = score + point;
    ((TextView) findViewById(R.id.textViewScore)).setText("" + score);

    if (GameInfo.SOUND) {
      SoundEffects.getInstance().playSound(4);
    }
  }

  /**
   * An inner class, so its callbacks can reach this activity's views and createRestartDialog.
   */
  class ContinueTimer extends CountDownTimer {
    int progress = 0;

    public ContinueTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
      // Capped so extra ticks near the end keep the arc full rather than going past 100.
      if (progress < 100) {
        progress++;
      }
      ((ArcProgress) findViewById(R.id.continueProgressBar)).setProgress(progress);
    }

    public void resetProgress() {
      progress = 0;
      ((ArcProgress) findViewById(R.id.continueProgressBar)).setProgress(progress);
    }

    @Override
    public void onFinish() {
      createRestartDialog();
    }
  }

  public void updateQuickMathLeaderBoard() {
    // Without a signed-in account nothing is submitted, and the score already stored locally is
    // sent at the next game over.
    if (!GameInfo.isSignedIn(this)) {
      return;
    }
    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
        .submitScore(getString(R.string.leaderboard_quick_math),
            GameManager.getInstance().getUserInfo().getBestScoreQuickMath());
  }

  public void showLeaderboard(String leaderboardId) {
    if (GameInfo.isSignedIn(this)) {
      Games.getLeaderboardsClient(QuickMathActivity.this, GoogleSignIn.getLastSignedInAccount(this))
          .getLeaderboardIntent(leaderboardId)
          .addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
              try {
                // If no activity can open the leaderboard intent, the exception is caught and the
                // tap does nothing.
                startActivityForResult(intent, RC_LEADERBOARD_UI);
              } catch (ActivityNotFoundException e) {
              }
            }
          });

    }
  }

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
      public void onAdError(Yodo1MasAdEvent yodo1MasAdEvent, Yodo1MasError yodo1MasError) {

      }

      @Override
      public void onAdClosed(Yodo1MasAdEvent yodo1MasAdEvent) {
        // Only a close after onAdvertRewardEarned continues the run.
        if (isContinueAfterVideo) {
          sceneView.continueGame();
        }
      }
    });
  }

  private void yodoOneBannerAd() {
    Yodo1Mas.getInstance().showBannerAd(this, 10);
  }

  private void showYodoOneInterstitial() {
    // The interstitial is shown only for Play Store builds once the ad SDK is ready and an
    // interstitial has loaded; otherwise the dialog opens without one.
    if (GameInfo.FROM_PLAY_STORE && HomeActivity.MAS_LOADED &&
        Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
      Yodo1Mas.getInstance().showInterstitialAd(this);
    }
  }
}
