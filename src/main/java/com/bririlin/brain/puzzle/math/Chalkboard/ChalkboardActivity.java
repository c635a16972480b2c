/*
 * Runs a timed comparison quiz: two random arithmetic expressions appear on buttons, and the
 * player taps the larger one, or EQUAL, before an 11 second timer runs out. A 3.5 s StartTimer
 * counts 3, 2, 1 and then calls generateThoughtEngine, which builds the pair, shows it and
 * restarts NextTimer. A right tap scores a point and builds the next pair, while a wrong tap or an
 * expired timer goes to gameOver. gameOver waits 2 s and shows a continue dialog, whose own 11 s
 * ContinueTimer leads to the restart dialog where diamonds and experience are paid out. Answers
 * are checked by turning each expression into postfix form and evaluating it with integer
 * arithmetic, and the shared flags gamePause, gameOver and isStartUpTimerRunning decide whether
 * taps and new pairs are accepted.
 */
package com.bririlin.brain.puzzle.math.Chalkboard;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class ChalkboardActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult; the diamond label is refreshed only when this code
     * comes back with RESULT_OK.
     */
    private final int IN_APP_ACTIVITY = 9999;
    /**
     * Set when a rewarded video pays out; onAdClosed then calls continueGame, and while it is true
     * onResume leaves the StartTimer alone. continueGame clears it one second later.
     */
    private boolean isContinueAfterVideo = false;

    /**
     * Builds the screen, binds the three answer buttons and the progress arc, creates the answer
     * and continue timers once, and begins the first round with a zero score. The reward listener
     * is registered only for Play Store builds, so without it a finished video never triggers
     * continueGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the top status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Colouring the navigation bar needs API 21; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }
        setContentView(R.layout.activity_chalkboard);

        button_1st_expression = findViewById(R.id.button1stExpression);
        button_2nd_expression = findViewById(R.id.button2ndExpression);
        button_equal = findViewById(R.id.buttonEqual);

        nextProgress = findViewById(R.id.progressBarNext);

        // Both timers run 11 s with 100 ms ticks, about 110 ticks, so their one-step-per-tick
        // progress reaches 100 shortly before they finish.
        if(nextTimer == null)
            nextTimer = new NextTimer(11000, 100);
        if(continueTimer == null)
            continueTimer = new ContinueTimer(11000, 100);

        score = 0;
        // startGame only starts the 3.5 s countdown; the first question appears when that
        // countdown finishes.
        startGame();

        if(GameInfo.FROM_PLAY_STORE)
            yodoOneRewardedVideo();
    }

    //********************************************************************************************************************
    //  override onActivityResult(int requestCode, int resultCode, Intent data)                                         *
    //  This is a callback function                                                                                     *
    //  If requestCode is IN_APP_ACTIVITY and the result is OK then                                                     *
    //      1. Refresh the diamond count                                                                                *
    //      2. Start continue timer                                                                                     *
    //********************************************************************************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for IN_APP_ACTIVITY matters: the diamond label is reread from
        // the user info, and the continue countdown restarts from an empty arc, giving a fresh 11
        // s to spend the diamonds.
        if (requestCode == IN_APP_ACTIVITY && resultCode == Activity.RESULT_OK ) {
            ((TextView) findViewById(R.id.yourDiamondTextView)).setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
            continueTimer.resetProgress();
            continueTimer.start();
        }
    }

    /**
     * True while the activity is not in the foreground; onClickedAnswer and generateThoughtEngine
     * return early while it is set.
     */
    private boolean gamePause = true;
    /**
     * True from gameOver until startGame or continueGame; it blocks answers and new questions and
     * tells onResume not to restart the countdown.
     */
    private boolean gameOver = true;

    @Override
    public void onResume() {
        super.onResume();
        gamePause = false;
        // A running round resumes with a fresh StartTimer, whose constructor clears the board, so
        // the player sees 3, 2, 1 again and then gets a new pair instead of the one shown before
        // the pause. The rebuild is skipped after game over and just after a rewarded video, when
        // continueGame is already putting a question up.
        if(!gameOver && !timerCanceledForVideo && !isContinueAfterVideo)
            if(startTimer != null) {
                startTimer.cancel();
                startTimer = new StartTimer(3500, 500);
                startTimer.start();
            }
    }

    @Override
    public void onPause() {
        // Stopping the countdown and the answer timer here keeps the round from ending while the
        // screen is in the background.
        super.onPause();
        gamePause = true;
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
        Yodo1Mas.getInstance().setRewardListener(null);
    }

    private boolean timerCanceledForVideo = false;

    /**
     * Ends the round: stops the answer timer, fills the arc, keeps and submits the best score,
     * then opens the continue dialog after 2 s. Because the gameOver flag is set first, taps
     * during those 2 s are ignored.
     */
    private void gameOver() {
        gameOver = true;
        nextTimer.cancel();
        nextProgress.setProgress(100);
        // Only a strictly higher score replaces the stored best; a tie leaves it unchanged.
        if(score > GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine())
            GameManager.getInstance().getUserInfo().setBestScoreThoughtEngine(score);
        updateThoughtEngineLeaderBoard();

        gameOverTimer = new CountDownTimer(2000, 1000){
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
     * Blanks the buttons and the question, restores neutral backgrounds, slides the option row in,
     * and shows 10 s, the current score and an empty arc. StartTimer's constructor calls this, so
     * every new countdown begins from a clean board.
     */
    private void resetUI() {

        button_1st_expression.setBackgroundResource(R.drawable.button_background);
        button_2nd_expression.setBackgroundResource(R.drawable.button_background);
        button_equal.setBackgroundResource(R.drawable.button_background);

        button_1st_expression.setText("");
        button_2nd_expression.setText("");
        button_equal.setText("");

        ((TextView)findViewById(R.id.questionTextView)).setText("");

        GameInfo.startTranslateAnimation(findViewById(R.id.optionButtonLayout));

        ((TextView)findViewById(R.id.textViewTime)).setText("" + 10);
        ((TextView)findViewById(R.id.correctTextView)).setText(String.format(" %d ", score));
        ((ArcProgress) findViewById(R.id.progressBarNext)).setProgress(0);

    }

    //********************************************************************************************************************
    //  createRestartDialog()                                                                                           *
    //  Shows the earned diamonds and experience, awards them and sets up the restart and menu buttons                  *
    //********************************************************************************************************************
    public void createRestartDialog() {

        // An interstitial may be shown first, only on Play Store builds when the SDK and an ad are
        // loaded.
        showYodoOneInterstitial();

        TextView diamondTextView = findViewById(R.id.diamondEarnedTextView);
        TextView xpTextView = findViewById(R.id.xpEarnedTextView);

        // Diamonds are score / DIAMOND_VALUE with integer division, so points short of a full
        // DIAMOND_VALUE earn nothing; experience is the raw score.
        diamondTextView.setText(String.format("+%d", score / GameInfo.DIAMOND_VALUE));
        xpTextView.setText(String.format("+%d", score));

        findViewById(R.id.diamondXpLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.menuRestartButtonLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.endOfGameButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.continueLayout).setVisibility(View.GONE);
        findViewById(R.id.findYourPositionLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.buyCoinsLayout).setVisibility(View.GONE);

        // The award is added to the stored totals each time this dialog is built, using the score
        // as it stands.
        GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() + (score / GameInfo.DIAMOND_VALUE));
        GameManager.getInstance().getUserInfo().setXperiences(GameManager.getInstance().getUserInfo().getXperiences() + score);

        GameInfo.updateAchievement(this, score);

        //Retry dialog Buttons
        findViewById(R.id.findYourPositionLayout).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showLeaderboard(getString(R.string.leaderboard_thought_engine));
            }
        });

        // Restart hides the results, puts the continue and end buttons back for the next game
        // over, zeroes the score and runs startGame with its countdown.
        findViewById(R.id.restartButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                findViewById(R.id.diamondXpLayout).setVisibility(View.GONE);
                findViewById(R.id.menuRestartButtonLayout).setVisibility(View.GONE);
                findViewById(R.id.endOfGameButtonLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.findYourPositionLayout).setVisibility(View.GONE);
                findViewById(R.id.continueLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);

                ((TextView)findViewById(R.id.correctTextView)).setText("0");
                score = 0;
                startGame();
            }
        });

        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
    }

    //********************************************************************************************************************
    //  createContinueDialog()                                                                                          *
    //  Shows the scores and lets the player continue with diamonds or a rewarded video, or end the game                *
    //********************************************************************************************************************
    public void createContinueDialog() {
        // The play area is hidden while the dialog is up; continueGame and startGame make it
        // visible again.
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout7).setVisibility(View.INVISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.GONE);

        TextView scoreNumberTextView = findViewById(R.id.scoreTextView);
        TextView bestNumberTextView = findViewById(R.id.bestScoreTextView);

        bestNumberTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine()));
        scoreNumberTextView.setText(String.format("%d",score));

        findViewById(R.id.showVideoLayout).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.yourDiamondTextView)).setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));
        // The continue arc restarts from zero each time; if ContinueTimer finishes with no choice
        // made, it opens the restart dialog.
        continueTimer.resetProgress();
        continueTimer.start();

        //  If Yodo1Mas.getInstance() Rewarded Video is loaded, Show continue with video layout
        findViewById(R.id.showVideoLayout).setVisibility(View.GONE);
        // The video option is offered only when the ad SDK has loaded and a rewarded ad is ready;
        // otherwise the player can only pay diamonds or end.
        if (HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isRewardedAdLoaded())
            findViewById(R.id.showVideoLayout).setVisibility(View.VISIBLE);

        findViewById(R.id.showVideoButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The continue countdown is stopped so the dialog does not expire while the video
                // plays; the reward listener resumes the game afterwards.
                continueTimer.cancel();
                Yodo1Mas.getInstance().showRewardedAd(ChalkboardActivity.this);
            }
        });

        //********************************************************************************************************************
        // Set Continue button listener                                                                                     *
        //********************************************************************************************************************
        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continuing costs DIAMOND_TO_CONTINUE; with too few diamonds the tap does nothing
                // and the continue countdown keeps running.
                if(GameManager.getInstance().getUserInfo().getTotalDiamonds() >= GameInfo.DIAMOND_TO_CONTINUE) {
                    GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() - GameInfo.DIAMOND_TO_CONTINUE);
                    continueGame();
                }
            }
        });

        //********************************************************************************************************************
        // Set End Of Game button listener                                                                                  *
        //********************************************************************************************************************
        findViewById(R.id.endOfGameButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling first keeps ContinueTimer from building the restart dialog a second
                // time when it finishes.
                continueTimer.cancel();
                createRestartDialog();
            }
        });
    }

    /**
     * Resumes the same game with its score kept: restores the play area, stops the continue
     * countdown and puts up a new pair at once, without the 3, 2, 1 countdown. Both flags are
     * cleared before generateThoughtEngine, whose guards would otherwise return early.
     */
    private void continueGame() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout7).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);

        continueTimer.cancel();
        gamePause = false;
        gameOver = false;

        //  Clear the after-video flag one second later.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) { }
            @Override
            public void onFinish() { isContinueAfterVideo = false; }}.start();

        // generateThoughtEngine also restarts NextTimer, so the continued round gets a full 11 s.
        // The delayed clearing above keeps isContinueAfterVideo true through an onResume that can
        // follow the ad closing, so that resume does not rebuild the StartTimer over this
        // question.
        generateThoughtEngine();
    }

    /**
     * Starts a fresh round: shows the play area, clears both flags and begins the 3.5 s
     * StartTimer, which ends by generating the first pair; playedTotal counts these starts.
     */
    private void startGame() {
        findViewById(R.id.gameOverDialogLayout).setVisibility(View.GONE);
        findViewById(R.id.linearLayout7).setVisibility(View.VISIBLE);
        findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);

        gameOver = false;
        gamePause = false;

        startTimer = new StartTimer(3500, 500);
        startTimer.start();

        playedTotal++;
    }

    private ArcProgress nextProgress = null;
    /**
     * Per-question timer: each tick advances the arc by one, up to 100, and shows the whole
     * seconds left; running out counts as a loss and calls gameOver.
     */
    class NextTimer extends CountDownTimer {
        public NextTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        private int progress = 0;
        /**
         * progress restarts at 1 while the arc shows 0, so the first tick after a restart draws 1,
         * the next 2, and so on.
         */
        public void resetProgress() {
            progress = 1;
            nextProgress.setProgress(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 10999 ms shows 10 and the last
            // second shows 0; progress stops growing at 100.
            nextProgress.setProgress(progress);
            if(progress < 100)
                progress = progress + 1;
            ((TextView)findViewById(R.id.textViewTime)).setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            gameOver();
        }
    }

    private NextTimer nextTimer = null;
    private Button answerButton = null;
    /**
     * Upper bound for the random numbers; each call to generateThoughtEngine with a score that is
     * a multiple of 5 raises it by one. Simple-expression operands fall in 1..numberRange, and
     * lone numbers in 0..numberRange + 9.
     */
    private int numberRange = 9;
    /**
     * Correct answers in the current game; it is also the experience earned and the base for the
     * diamond award.
     */
    private int score = 0;

    /**
     * Countdown for the continue dialog: the arc grows by one per tick, up to 100, and finishing
     * with no choice made leads to the restart dialog.
     */
    class ContinueTimer extends CountDownTimer {

        public ContinueTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(progress < 100)
                progress++;
            ((ArcProgress)findViewById(R.id.continueProgressBar)).setProgress(progress);
        }

        int progress = 0;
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
     * Shows the right answer after a wrong tap by highlighting the button that matches the true
     * comparison; the caller has already marked the tapped button wrong. Exactly one of the three
     * tests holds for any pair of ints.
     */
    private void selectedWrongAnswer(int value1, int value2) {
        if(value1 > value2)
            button_1st_expression.setBackgroundResource(R.drawable.button_background_right);
        if(value1 == value2)
            button_equal.setBackgroundResource(R.drawable.button_background_right);
        if(value1 < value2)
            button_2nd_expression.setBackgroundResource(R.drawable.button_background_right);

        // Vibrates only when GameInfo.VIBRATION is set, before ending the game.
        if(GameInfo.VIBRATION) {
            GameInfo.vibration(this);
        }
        gameOver();
    }

    private ContinueTimer continueTimer = null;
    private StartTimer startTimer = null;
    /** The 2 s delay between a game's end and its continue dialog. */
    private CountDownTimer gameOverTimer = null;
    private int playedTotal = 1;

    /**
     * The 3, 2, 1 countdown before a round. Creating one marks the startup as running and clears
     * the board at once, so taps are ignored from construction until onFinish puts up the first
     * pair.
     */
    class StartTimer extends CountDownTimer {
        private int count = 5;
        /**
         * Read from index 5 downward: ticks every 500 ms show 3, skip, 2, skip, 1, skip, so each
         * digit stays about a second; count then drops below zero and later ticks return early.
         */
        private int countArray[] = {0, 1, 0, 2, 0, 3};

        public StartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isStartUpTimerRunning = true;
            resetUI();
            count = 5;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            //  Counts down 3, 2, 1, skipping the zero entries
            if(count < 0)
                return;

            if(countArray[count] > 0) {
                ((TextView) findViewById(R.id.countDownTextView)).setText("" + countArray[count]);
                GameInfo.startScaleAnimation(findViewById(R.id.countDownTextView));
            }
            count--;
        }

        @Override
        public void onFinish() {
            // The flag must be cleared before generateThoughtEngine, which returns early while it
            // is set.
            isStartUpTimerRunning = false;
            generateThoughtEngine();
        }
    }

    private void correctAnswer() {
        score++;
    }

    /**
     * Templates for an expression: 'n' is a lone number, 'e' a bracketed two-number expression
     * from getSimpleExpression and 'o' an operator, while other characters such as spaces and
     * brackets are copied as they are. For example "e o n" can become "(3 * 4) - 7".
     */
    private String expressionFormats[] = {"n"/*1*/,
                                        "e"/*2*/,
                                        "e o n"/*3*/,
                                        "n o e"/*4*/,
                                        "(e o e) o n"/*5*/,
                                        "n o (e o e)" /*6*/,
                                        "e o e" /*7*/
                                        };
       /**
        * Only the first totalFormats templates can be drawn, since the index comes from
        * nextInt(totalFormats); with 5 these are the first five.
        */
       private int totalFormats = 5;

    private Button button_1st_expression = null;
    private Button button_2nd_expression = null;
    private Button button_equal = null;

    /**
     * The pair currently shown; onClickedAnswer evaluates both again on each tap.
     */
    private String expression1 = null;
    private String expression2 = null;

    /**
     * Handles a tap on one of the three answer buttons, ignoring it while paused, after game over
     * or during the countdown. The first button is right when its value is larger, EQUAL when the
     * values match, and the second when it is larger. Example: "(2 + 3)" against "4" gives 5 and
     * 4, so only the first button scores; any other tap gets the wrong background and ends the
     * game.
     */
    public void onClickedAnswer(View view) {
        if(gamePause)
            return;
        if(gameOver)
            return;
        if(isStartUpTimerRunning)
            return;

        int expression1Value = expressionValue(expression1);
        int expression2Value = expressionValue(expression2);

        if(view.getId() == R.id.button1stExpression) {
            if(expression1Value > expression2Value) {
                correctAnswer();
                generateThoughtEngine();
            } else {
                view.setBackgroundResource(R.drawable.button_background_wrong);
                selectedWrongAnswer(expression1Value, expression2Value);
            }

        } else
            if(view.getId() == R.id.buttonEqual) {
                if(expression1Value == expression2Value) {
                    correctAnswer();
                    generateThoughtEngine();
                } else {
                    view.setBackgroundResource(R.drawable.button_background_wrong);
                    selectedWrongAnswer(expression1Value, expression2Value);
                }
            } else if(view.getId() == R.id.button2ndExpression) {
                if(expression1Value < expression2Value) {
                    correctAnswer();
                    generateThoughtEngine();
                } else {
                    view.setBackgroundResource(R.drawable.button_background_wrong);
                    selectedWrongAnswer(expression1Value, expression2Value);
                }
            }
    }

    private boolean isStartUpTimerRunning = false;
    /**
     * Builds and shows the next pair, then restarts the answer timer. The buttons show × and ÷
     * while the stored strings keep * and /, which is what expressionValue parses.
     */
    private void generateThoughtEngine() {
        if(gamePause)
            return;
        if(gameOver)
            return;
        if(isStartUpTimerRunning)
            return;

        expression1 = generateExpressionFromFormats();
        expression2 = generateExpressionFromFormats();

        button_1st_expression.setText(expression1.replace("*", "\u00D7").replace("/", "\u00F7"));
        button_2nd_expression.setText(expression2.replace("*", "\u00D7").replace("/", "\u00F7"));
        button_equal.setText("EQUAL");

        button_1st_expression.setBackgroundResource(R.drawable.button_background);
        button_2nd_expression.setBackgroundResource(R.drawable.button_background);
        button_equal.setBackgroundResource(R.drawable.button_background);

        ((TextView)findViewById(R.id.questionTextView)).setText("WHICH ONE IS LARGER?");
        ((TextView)findViewById(R.id.correctTextView)).setText(String.format(" %d ", score));

        // Since score 0 counts as a multiple of 5, the first pair after the activity starts
        // already raises the range from 9 to 10, and reaching score 5 raises it again.
        if(score % 5 == 0)
            numberRange++;

        // Cancel, reset and start, in that order, give each pair a full 11 s and an empty arc.
        nextTimer.cancel();
        nextTimer.resetProgress();
        nextTimer.start();
    }

    /**
     * Picks one template and fills it: 'e' becomes getSimpleExpression output, 'o' becomes +, - or
     * * because nextInt(3) never picks division here, and 'n' becomes 0..numberRange + 9. A
     * one-character template, "n" or "e", has its brackets stripped, so a lone expression shows as
     * "3 + 4" instead of "(3 + 4)" with the same value.
     */
    private String generateExpressionFromFormats() {
        Random rand = new Random();
        int randomNumber = rand.nextInt(totalFormats);
        char[] format = expressionFormats[randomNumber].toCharArray();

        Log.d("FORMAT", "" + format.length);

        StringBuffer expressionBuffer = new StringBuffer();
        for(int i = 0; i < format.length; i++) {
            if(format[i] == 'e') {
                expressionBuffer.append(getSimpleExpression());
            } else if( format[i] == 'o') {
                expressionBuffer.append(getOperator(rand.nextInt(3)));
            } else if( format[i] == 'n') {
                expressionBuffer.append(rand.nextInt(numberRange + 10));
            } else {
                expressionBuffer.append(format[i]);
            }
        }
        if(format.length == 1) {
            String expression = expressionBuffer.toString();
            expression = expression.replace("(", "");
            expression = expression.replace(")", "");
            return "" + expression;
        } else return "" + expressionBuffer;
    }
    
    /**
     * Returns a bracketed expression with two operands in 1..numberRange and +, -, * or /, each
     * operator equally likely. Division is built as (value1 * value2) / value2, so it always
     * divides evenly: value1 = 3 and value2 = 4 give "(12 / 4)", worth 3. Subtraction can go
     * negative, so "(2 - 7)" is worth -5.
     */
    private String getSimpleExpression() {
        Random rand = new Random();
        int value1 = rand.nextInt(numberRange) + 1;
        int value2 = rand.nextInt(numberRange) + 1;
        int operatorValue = rand.nextInt(4);

        if(operatorValue == 0) {
            return "(" + value1 + " + " + value2 + ")";
        } else if(operatorValue == 1) {
            return "(" + value1 + " - " + value2 +")";
        } else if(operatorValue == 2) {
            return "(" + value1 + " * " + value2 + ")";
        } else {
            if(value1 == 0 || value2 == 0)
                return "(" + value1 + " + " + value2 + ")";
            else return "(" + value1 * value2 + " / " + value2 + ")";
        }
    }

    /**
     * Maps 0, 1 and 2 to +, - and *, and any other value to /.
     */
    private char getOperator(int value) {
        if(value == 0)
            return '+';
        else
        if(value == 1)
            return '-';
        else
            if(value == 2)
                return '*';
            else
                return '/';
    }

    /**
     * Evaluates an expression in two passes: a shunting-yard pass moves operators into postfix
     * order, then a stack machine computes the value with int arithmetic. Spaces match no branch
     * and are dropped. Example: "(3 + 4) * 2" becomes 3 4 + 2 *, and evaluation pushes 3 and 4,
     * replaces them with 7, pushes 2 and ends with 14.
     */
    private int expressionValue(String expression) {
        char[] splitExpression = expression.toCharArray();
        List<String> postfixTokens = new ArrayList<>();
        Stack<Character> operatorStack = new Stack<>();

        for(int i = 0; i < splitExpression.length; i++) {
            if(precedence(splitExpression[i]) > 0) {
                // Operators of equal or higher rank are popped first, so equal ranks run left to
                // right: "8 - 3 - 2" becomes 8 3 - 2 -, worth 3, not 7. A stacked '(' has rank -1,
                // which stops the loop at a bracket.
                while (!operatorStack.isEmpty() && precedence(operatorStack.peek()) >= precedence(splitExpression[i])) {
                    postfixTokens.add("" + operatorStack.pop());
                }
                operatorStack.push(splitExpression[i]);
            } else if(splitExpression[i] == ')') {
                // A closing bracket pops operators into the output until its '(' is reached, and
                // that bracket is discarded.
                char top = operatorStack.pop();
                // Until top is opening bracket
                while (top != '(') {
                    postfixTokens.add("" + top);
                    top = operatorStack.pop();
                }
            } else if(splitExpression[i] == '(') {   // Else if current is left bracket
                operatorStack.push(splitExpression[i]); // push to stack
            } else if(Character.isDigit(splitExpression[i])) {
                // Collects consecutive digits into one token, so 12 stays one number; the loop
                // stops one past the last digit, and i-- undoes that so the outer loop's i++ lands
                // on the next character.
                StringBuffer number = new StringBuffer();
                while (i < splitExpression.length &&
                        '0' <= splitExpression[i] && splitExpression[i] <= '9') {
                    number.append(splitExpression[i]);
                    i++;
                }
                postfixTokens.add(number.toString());
                i--;
            }
        }

        // Operators still on the stack go out last, topmost first.
        while(!operatorStack.isEmpty())
            postfixTokens.add("" + operatorStack.pop());

        // Evaluate the expression in postfix form.
        // Create an empty operand stack
        // Operands added and operator will remove;
        Stack<Integer> operandStack = new Stack<>();
        for(int i =0; i < postfixTokens.size(); i++) {
            if( postfixTokens.get(i).equals("+") ||
                    postfixTokens.get(i).equals("-") ||
                    postfixTokens.get(i).equals("*") ||
                    postfixTokens.get(i).equals("/") ) {
                // Pop two operands from stack
                int b = operandStack.pop();
                // The first pop is the right operand, passed to applyOp as b, so 12 4 / gives 12 /
                // 4 = 3, not 4 / 12.
                int a = operandStack.pop();
                // Apply the operator and push to stack the result.
                operandStack.push(applyOp(postfixTokens.get(i), b, a));
            }
            else {
                // Any token that is not one of the four operators is a number.
                operandStack.push(Integer.parseInt(postfixTokens.get(i)));
            }
        }

        // The one value left on the stack is the result.
        return operandStack.pop();
    }

    // Precedence of an operator; -1 for anything else
    static int precedence(char c)
    {
        // '*' and '/' outrank '+' and '-'; any other character, brackets included, gets -1 and so
        // never enters the operator branch of expressionValue.
        switch (c)
        {
            case '+':
            case '-':
                return 1;

            case '*':
            case '/':
                return 2;

            case '^':
                return 3;
        }
        return -1;
    }

    /**
     * Applies s with a as the left operand and b as the right. Division truncates toward zero, so
     * 7 / 2 gives 3; a zero divisor throws UnsupportedOperationException, and an unknown operator
     * gives 0.
     */
    public static int applyOp(String s, int b, int a) {
        switch (s) {
            case "+":
                return a + b;
            case "-":
                return a - b;
            case "*":
                return a * b;
            case "/":
                if (b == 0) {
                    throw new
                            UnsupportedOperationException("Cannot divide by zero");
                }
                return a / b;
        }
        return 0;
    }

    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Submits the stored best score, not the current one, to the Play Games leaderboard; nothing
     * happens when the player is not signed in.
     */
    public void updateThoughtEngineLeaderBoard() {
        if (!GameInfo.isSignedIn(this)) {
            return;
        }

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(this.getString(R.string.leaderboard_thought_engine), GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine());
    }

    /**
     * Asks for the leaderboard screen asynchronously and opens it with RC_LEADERBOARD_UI once the
     * intent arrives; ActivityNotFoundException is ignored, and signed-out players get nothing.
     */
    public void showLeaderboard(String leaderBoardKey) {

        if (!GameInfo.isSignedIn(this)) {
            return;
        }

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(leaderBoardKey)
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

    //*******************************************************************************************
    // Setup Yodo1Mas Reward Listener to continue the game after a rewarded video               *
    //*******************************************************************************************
    private void yodoOneRewardedVideo() {

        // Earning the reward only sets the flag; the game resumes in onAdClosed, so closing the ad
        // without the reward leaves the continue dialog showing.
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {

            @Override
            public void onAdvertRewardEarned(@NonNull Yodo1MasAdEvent event) {
                isContinueAfterVideo = true;
            }

            @Override
            public void onAdError(@NonNull Yodo1MasAdEvent event, @NonNull Yodo1MasError error) { }

            @Override
            public void onAdOpened(@NonNull Yodo1MasAdEvent event) { }

            @Override
            public void onAdClosed(@NonNull Yodo1MasAdEvent event) {
                if(isContinueAfterVideo)
                    continueGame();
            }
        });
    }

    private void yodoOneBannerAd() {
        Yodo1Mas.getInstance().showBannerAd(this, 10);
    }

    /**
     * The interstitial is shown only for Play Store builds, and only when the ad SDK has loaded
     * and an interstitial is ready; otherwise this returns without showing anything.
     */
    private void showYodoOneInterstitial() {
        if(GameInfo.FROM_PLAY_STORE) {
            if (HomeActivity.MAS_LOADED && Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
                Yodo1Mas.getInstance().showInterstitialAd(this);
            }
        }

    }
}
