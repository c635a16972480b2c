/*
 * Home screen of a math puzzle game. On creation it stores screen metrics in GameInfo statics and
 * may start the ad SDK. It then restores the shared UserInfo from a JSON file and three settings
 * from preferences, and shows a three-second splash before revealing the bottom panel. Each resume
 * refreshes the labels from GameManager's UserInfo, submits best scores to Play Games leaderboards
 * and unlocks achievements whose thresholds are met; each stop writes settings and UserInfo back.
 * Menu taps open game modes, store pages, leaderboards, achievements or a rate dialog. Sign-in is
 * tried silently at start, and interactively when a leaderboard is requested while signed out.
 */
package com.bririlin.brain.puzzle.math;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.bririlin.brain.puzzle.math.Chalkboard.ChalkboardActivity;
import com.bririlin.brain.puzzle.math.mcq.MCQActivity;
import com.bririlin.brain.puzzle.math.practice.MultiplicationTableActivity;
import com.bririlin.brain.puzzle.math.practice.PracticeChooserActivity;
import com.bririlin.brain.puzzle.math.quickmath.QuickMathActivity;
import com.bririlin.brain.puzzle.math.thinkfast.ThinkFastActivity;
import com.bririlin.brain.puzzle.math.truefalse.TrueFalseActivity;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class HomeActivity extends AppCompatActivity {

    /**
     * Request codes for the achievements and leaderboard screens; onActivityResult acts only on
     * RC_SIGN_IN, so results from these screens are ignored.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    private Boolean isShowingSplashScreen = true;
    private Gson gson = null;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Static so other screens can read it without a reference to this activity; only the ad SDK
     * init success callback sets it true.
     */
    public static boolean MAS_LOADED;
    /**
     * Request code for the interactive sign-in flow, matched in onActivityResult to route the
     * returned intent.
     */
    private int RC_SIGN_IN = 1371;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_home);

        // If already signed in, player info loads at once; otherwise silentSignIn loads it only
        // when the silent attempt succeeds.
        if (!GameInfo.isSignedIn(this))
            silentSignIn();
        else
            loadUserInfo();

        // Metrics are in pixels, with density as the scale factor; they are kept in GameInfo
        // statics so other classes can size views without a Display of their own.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        GameInfo.SCREEN_WIDTH = displayMetrics.widthPixels;
        GameInfo.SCREEN_HEIGHT = displayMetrics.heightPixels;
        GameInfo.SCREEN_DENSITY = displayMetrics.density;

        // The installer name is null for sideloaded installs, so the null check must come before
        // contains.
        if (getPackageManager().getInstallerPackageName(getPackageName()) != null && getPackageManager().getInstallerPackageName(getPackageName()).contains("com.android.vending"))
            GameInfo.FROM_PLAY_STORE = true;

        GameInfo.FROM_PLAY_STORE = true;

        // The ad SDK is initialized only when this flag is true.
        if (GameInfo.FROM_PLAY_STORE)
            yodoOneInitialization();

        // Must come before load(), which calls gson.fromJson.
        gson = new Gson();

        load();

        // getPreferences is private to this activity, and the keys must match the ones written in
        // save(). The current GameInfo values act as defaults when a key was never saved.
        SharedPreferences shared = getPreferences(MODE_PRIVATE);
        GameInfo.MATRIX = shared.getString("MAT", GameInfo.MATRIX);
        GameInfo.SOUND = shared.getBoolean("SOUND", GameInfo.SOUND);
        GameInfo.VIBRATION = shared.getBoolean("VIBRATION", GameInfo.VIBRATION);

        isShowingSplashScreen = true;

        // Runs 3000 ms with a 1000 ms tick that does nothing; only onFinish matters, swapping the
        // splash for the bottom panel and clearing the flag.
        CountDownTimer splashTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                findViewById(R.id.splashLayout).setVisibility(View.GONE);
                findViewById(R.id.bottomPanelLayout).setVisibility(View.VISIBLE);
                isShowingSplashScreen = false;
            }
        };

        splashTimer.start();

        // isTablet comes from a resource, so its value follows the device's resource qualifiers;
        // the offset is 25 on tablets and 1 otherwise.
        if (getResources().getBoolean(R.bool.isTablet))
            GameInfo.CELL_SIZE_OFFSET = 25;
        else
            GameInfo.CELL_SIZE_OFFSET = 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first start and on every return from a game screen, so labels, leaderboards and
        // achievements reflect scores those screens changed in UserInfo.
        updateUI();
        updateLeaderBoard();
        unlockAchievement();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Persisting here covers both leaving the app and opening another screen from this one,
        // since either stops this activity.
        save();
    }

    /**
     * Asynchronously fetches the current player for the last signed-in account. On success the
     * display name goes into UserInfo and the name label, and the avatar loads into displayImage
     * through getIconImage. There is no failure listener, so a failed fetch leaves the UI
     * unchanged.
     */
    private void loadUserInfo() {
        Games.getPlayersClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                .getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<com.google.android.gms.games.Player>() {
            @Override
            public void onSuccess(com.google.android.gms.games.Player player) {
                GameManager.getInstance().getUserInfo().setUserName(player.getDisplayName());

                ((TextView)findViewById(R.id.displayNameTextView)).setText(player.getDisplayName());
                ImageManager.create(HomeActivity.this).loadImage(getIconImage(), player.getIconImageUri());
            }
        });
    }

    /**
     * Reads the whole save file as UTF-8, one char at a time, into a string and parses it as
     * UserInfo. Any exception, for example the file not existing yet, is swallowed, and parsing
     * proceeds with whatever text was read.
     */
    private void load() {
        String text = "";
        try {
            FileInputStream fis = openFileInput(GameInfo.FILE_NAME);
            InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
            for (; ; ) {
                int k = reader.read();
                if (k == -1)
                    break;
                text += (char) k;
            }

            fis.close();

        } catch (Exception ignored) {
        }

        // The parsed object replaces the UserInfo held by the GameManager singleton, which every
        // other screen reads.
        UserInfo userInfo = gson.fromJson(text, UserInfo.class);
        GameManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * Writes the three settings to this activity's preferences, then overwrites the save file with
     * UserInfo serialized as JSON. File errors are swallowed.
     */
    private void save() {
        SharedPreferences shared = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putString("MAT", GameInfo.MATRIX);
        editor.putBoolean("SOUND", GameInfo.SOUND);
        editor.putBoolean("VIBRATION", GameInfo.VIBRATION);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();

        try {
            // MODE_PRIVATE without append replaces the previous file contents entirely.
            FileOutputStream fos = openFileOutput(GameInfo.FILE_NAME,
                    MODE_PRIVATE);
            fos.write(new Gson().toJson(GameManager.getInstance().getUserInfo()).getBytes());

            fos.close();
        } catch (Exception ignored) {
        }
    }

    private void updateUI() {
        long currentExperience = GameManager.getInstance().getUserInfo().getXperiences();
        int currentLevel = GameInfo.getLevel(currentExperience);

        // Percent of the way through the current level, relative to the XP thresholds of the
        // previous and current level. Example: if those thresholds were 100 and 300 and XP were
        // 150, the result is (150-100)*100/(300-100) = 25. Multiplying by 100 before dividing
        // keeps integer division from truncating to 0.
        int progress = (int) ((GameManager.getInstance().getUserInfo().getXperiences() - GameInfo.getExperience(currentLevel - 1)) * 100 / (GameInfo.getExperience(currentLevel) - GameInfo.getExperience(currentLevel - 1)));

        ProgressBar progressBar = findViewById(R.id.xperienceProgressBar);
        progressBar.setProgress(progress);

        TextView textView = findViewById(R.id.progressTextView);
        // Shows current XP over the XP threshold of the current level.
        textView.setText(String.format("%d / %d", GameManager.getInstance().getUserInfo().getXperiences(), GameInfo.getExperience(currentLevel)));

        TextView bestQuickMathTextView = findViewById(R.id.bestQuickMathTextView);
        bestQuickMathTextView.setText(String.format("BEST %d", GameManager.getInstance().getUserInfo().getBestScoreQuickMath()));

        TextView bestThinkFastTextView = findViewById(R.id.bestThinkFastTextView);
        bestThinkFastTextView.setText(String.format("BEST %d", GameManager.getInstance().getUserInfo().getBestScoreThinkFast()));

        TextView bestMCQTextView = findViewById(R.id.bestMCQTextView);
        bestMCQTextView.setText(String.format("BEST %d", GameManager.getInstance().getUserInfo().getBestScoreMCQ()));

        TextView bestTrueFalseTextView = findViewById(R.id.bestTrueFalseTextView);
        bestTrueFalseTextView.setText(String.format("BEST %d", GameManager.getInstance().getUserInfo().getBestScoreTrueFalse()));

        TextView levelTextView = findViewById(R.id.levelTextView);
        levelTextView.setText(String.format("Level %d", GameInfo.getLevel(currentExperience)));

        TextView totalDiamondTextView = findViewById(R.id.totalDiamondTextView);
        totalDiamondTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getTotalDiamonds()));

        TextView displayNameTextView = findViewById(R.id.displayNameTextView);
        // Overwrites the label with the stored name; loadUserInfo may set it again later when its
        // async result arrives.
        displayNameTextView.setText(GameManager.getInstance().getUserInfo().getUserName());

        TextView totalXPTextView = findViewById(R.id.totalXPTextView);
        totalXPTextView.setText(String.format("%d", GameManager.getInstance().getUserInfo().getXperiences()));

        TextView bestThoughtEngineTextView = findViewById(R.id.bestThoughtEngineTextView);
        bestThoughtEngineTextView.setText(String.format("BEST %d", GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine()));
    }

    /**
     * On API 12–18 this only hides the navigation bar. On 19 and above it adds sticky immersive
     * mode, so swiped-in bars hide again by themselves.
     */
    public void FullScreenCall() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        else if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Maps the clicked leaderboard button's id to its leaderboard ID string; an id not listed does
     * nothing.
     */
    public void onClickedShowLeaderboard(View view) {

        if (view.getId() == R.id.quickMathLeaderBoard)
            showLeaderboard(getString(R.string.leaderboard_quick_math));
        else if (view.getId() == R.id.thinkFastLeaderboard)
            showLeaderboard(getString(R.string.leaderboard_think_fast));
        else if (view.getId() == R.id.mcqLeaderboard)
            showLeaderboard(getString(R.string.leaderboard_mcq));
        else if (view.getId() == R.id.trueFalseLeaderboard)
            showLeaderboard(getString(R.string.leaderboard_true_false));
        else if (view.getId() == R.id.thoughtEngineLeaderBoard)
            showLeaderboard(getString(R.string.leaderboard_thought_engine));
    }

    /**
     * Each branch compares the clicked view's id: game modes and settings open their activities,
     * two entries open store pages through ACTION_VIEW, and achievements open the Play Games UI.
     * An id not listed does nothing.
     */
    public void onMenuSelected(View view) {

        if (view.getId() == R.id.practiceLayout) {
            Intent intent = new Intent(this, PracticeChooserActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.thinkFastLayout) {
            Intent intent = new Intent(this, ThinkFastActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.quickMathLayout) {
            Intent intent = new Intent(this, QuickMathActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.mcqLayout) {
            Intent intent = new Intent(this, MCQActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.multiplicationTableLayout) {
            Intent intent = new Intent(this, MultiplicationTableActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.trueFalseLayout) {
            Intent intent = new Intent(this, TrueFalseActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.puzzleLayout) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quarkart.brain.puzzle.perplexed.free"));
            startActivity(browserIntent);
        } else if (view.getId() == R.id.colorLayout) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bririlin.casual.smashhit.colorsmash"));
            startActivity(browserIntent);
        } else if (view.getId() == R.id.shopLayout) {
            // The shop entry does nothing.
        } else if (view.getId() == R.id.settingsLayout) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.thoughtEngineLayout) {
            Intent intent = new Intent(this, ChalkboardActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.achievementLayout) {
            showAchievements();
        }
    }

    public void onClickedRateButton(View view) {
        createCustomDialog();
    }

    /**
     * Builds the rate prompt without a title. Taps outside do not close it, though the back key
     * can still cancel it, which does nothing. Rate dismisses the dialog before rateApp runs; No
     * only dismisses it.
     */
    public void createCustomDialog() {
        final Dialog rateDialog = new Dialog(this);

        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setContentView(R.layout.rate_dialog);

        rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        Button rateButton = rateDialog.findViewById(R.id.buttonRate);
        Button noButton = rateDialog.findViewById(R.id.buttonNo);


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss the dialog
                rateDialog.dismiss();
                rateApp();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss the dialog
                rateDialog.dismiss();
            }
        });

        rateDialog.show();
    }

    /**
     * Tries sign-in with the games scope without showing UI. Binding the listener to this activity
     * ties the callback to its lifecycle. On failure the user stays signed out until they ask for
     * a leaderboard, which starts the interactive flow.
     */
    public void silentSignIn() {
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful())
                            loadUserInfo();
                    }
                });
    }

    public void rateApp() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market: URI targets an installed store app. If none handles it,
            // ActivityNotFoundException falls through to the web URL below.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(browserIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(browserIntent);
        }
    }

    /**
     * Launches the interactive sign-in UI; the outcome arrives in onActivityResult under
     * RC_SIGN_IN.
     */
    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // On success the player info loads. A leaderboard requested before sign-in is not
            // reopened, so the user must tap it again.
            if (result != null) {
                if (result.isSuccess()) {
                    loadUserInfo();
                } else {
                    String message = "SignIn failed!";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Submits each of the five stored best scores to its leaderboard, building a fresh client per
     * call and ignoring the returned tasks. Nothing is submitted while signed out.
     */
    private void updateLeaderBoard() {
        if (GameInfo.isSignedIn(this)) {
            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .submitScore(getString(R.string.leaderboard_quick_math),
                            GameManager.getInstance().getUserInfo().getBestScoreQuickMath());

            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .submitScore(getString(R.string.leaderboard_think_fast),
                            GameManager.getInstance().getUserInfo().getBestScoreThinkFast());

            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .submitScore(getString(R.string.leaderboard_mcq),
                            GameManager.getInstance().getUserInfo().getBestScoreMCQ());

            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .submitScore(getString(R.string.leaderboard_true_false),
                            GameManager.getInstance().getUserInfo().getBestScoreTrueFalse());

            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .submitScore(getString(R.string.leaderboard_thought_engine),
                            GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine());
        }
    }

    /**
     * When signed in, this fetches the leaderboard intent asynchronously and launches it, ignoring
     * a missing handler. When signed out, it starts interactive sign-in instead and does not open
     * the leaderboard.
     */
    public void showLeaderboard(String leaderboardID) {
        if (GameInfo.isSignedIn(this)) {
            Games.getLeaderboardsClient(HomeActivity.this, GoogleSignIn.getLastSignedInAccount(HomeActivity.this))
                    .getLeaderboardIntent(leaderboardID)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                startActivityForResult(intent, RC_LEADERBOARD_UI);
                            } catch (ActivityNotFoundException ignore) {
                            }
                        }
                    });
        } else
            startSignInIntent();
    }

    /**
     * The listener puts the loaded drawable into the avatar view; a new listener is built on each
     * call.
     */
    private ImageManager.OnImageLoadedListener getIconImage() {
        return new ImageManager.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(Uri uri, Drawable drawable, boolean b) {
                ImageView imageView = findViewById(R.id.displayImage);
                imageView.setImageDrawable(drawable);
            }
        };
    }

    private void showAchievements() {
        // Unlike showLeaderboard, a signed-out user gets no sign-in prompt here.
        if (!GameInfo.isSignedIn(this))
            return;

        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    private void initializeUnityAds() {
    }

    /**
     * Each achievement is gated by a best-score threshold and a flag stored in UserInfo. The flag
     * is set before unlocking, so the unlock, dialog and diamond reward happen once per save file;
     * save() persists the flags on stop. Several thresholds can pass in one call. Example:
     * QuickMath best 250 with no flags set unlocks JOURNEY MAN (≥50) and MIND HUNTER (≥199),
     * showing two dialogs and adding 50 diamonds. While signed out nothing is checked, so unlocks
     * wait until sign-in.
     */
    private void unlockAchievement() {
        if (!GameInfo.isSignedIn(this))
            return;

        if (GameManager.getInstance().getUserInfo().getBestScoreQuickMath() >= 50 && !GameManager.getInstance().getUserInfo().getJourneyManUnlocked()) {
            GameManager.getInstance().getUserInfo().setJourneyManUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_journeyman));
            createUnlockDialog("JOURNEY MAN");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreThinkFast() >= 199 && !GameManager.getInstance().getUserInfo().getBrainShakeUnlocked()) {
            GameManager.getInstance().getUserInfo().setBrainShakeUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_brain_shake));
            createUnlockDialog("BRAIN SHAKE");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreMCQ() >= 99 && !GameManager.getInstance().getUserInfo().getLittleWisdomUnlocked()) {
            GameManager.getInstance().getUserInfo().setLittleWisdomUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_little_wisdom));
            createUnlockDialog("LITTLE WISDOM");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine() >= 99 && !GameManager.getInstance().getUserInfo().getEstimationGuruUnlocked()) {
            GameManager.getInstance().getUserInfo().setEstimationGuruUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_estimation_guru));
            createUnlockDialog("ESTIMATION GURU");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreQuickMath() >= 199 && !GameManager.getInstance().getUserInfo().getMindHunterUnlocked()) {
            GameManager.getInstance().getUserInfo().setMindHunterUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_mind_hunter));
            createUnlockDialog("MIND HUNTER");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreQuickMath() >= 501 && !GameManager.getInstance().getUserInfo().getCerebralTyphoonUnlocked()) {
            GameManager.getInstance().getUserInfo().setCerebralTyphoonUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_cerebral_typhoon));
            createUnlockDialog("CEREBRAL TYPHOON");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreThinkFast() >= 500 && !GameManager.getInstance().getUserInfo().getHandOverUnlocked()) {
            GameManager.getInstance().getUserInfo().setHandOverUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_symphony_of_mind));
            createUnlockDialog("SYMPHONY OF MIND");
        }

        if (GameManager.getInstance().getUserInfo().getBestScoreTrueFalse() >= 99 && !GameManager.getInstance().getUserInfo().getTrueWitUnlocked()) {
            GameManager.getInstance().getUserInfo().setTrueWitUnlocked(true);
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlock(getString(R.string.achievement_true_wit));
            createUnlockDialog("TRUE WIT");
        }
    }

    /**
     * Shows the achievement name in a titled-less dialog that only Collect or the back key closes.
     */
    private void createUnlockDialog(String message) {

        final Dialog unlockDialog = new Dialog(this);

        unlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unlockDialog.setCanceledOnTouchOutside(false);
        unlockDialog.setContentView(R.layout.unlock_dialog);
        // The 25-diamond reward is added when the dialog is built, not when Collect is pressed, so
        // dismissing with the back key still keeps it.
        GameManager.getInstance().getUserInfo().setTotalDiamonds(GameManager.getInstance().getUserInfo().getTotalDiamonds() + 25);

        unlockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        TextView achievementTextView = unlockDialog.findViewById(R.id.textView5);
        achievementTextView.setText(message);

        Button collectButton = unlockDialog.findViewById(R.id.buttonCollect);

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss the dialog
                unlockDialog.dismiss();
            }
        });

        unlockDialog.show();
    }

    /**
     * Initializes the ad mediation SDK with the app key. Success sets MAS_LOADED; failure leaves
     * it false, and nothing else reacts.
     */
    private void yodoOneInitialization() {
        Yodo1Mas.getInstance().init(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                MAS_LOADED = true;
            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {
            }
        });
    }
}
