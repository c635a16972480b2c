/*
 * Runs a timed arithmetic drill in which each question is an expression with one number hidden.
 * Depending on the mode chosen in PracticeChooserActivity, the user answers by tapping one of four
 * option buttons or by typing digits and pressing enter. updateUI creates each question and
 * restarts NextTimer, whose arc fills over the chosen time. A wrong answer or a timeout reveals
 * the full expression and starts a WrongTimer, whose finish calls updateUI again.
 * isAnswerAlreadySubmitted blocks every input between an answer and the next question, and
 * pauseTraining stops new questions while the activity is paused.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.bririlin.brain.puzzle.math.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PracticeActivity extends AppCompatActivity implements View.OnClickListener{

    private Button[] optionButtons = new Button[4];
    private LinearLayout startLayout;
    private Expression expression=null;
    private TextView expressionTextView=null, countDownTextView;
    private NextTimer nextTimer;
    private ArcProgress nextProgress = null, wrongProgress = null;
    /**
     * isAnswerAlreadySubmitted is true from the moment an answer is given or the time runs out
     * until updateUI shows the next question.
     */
    private boolean isAnswerAlreadySubmitted = false, pauseTraining = false, stopTraining = false;
    private NextTimer wrongTimer = null;
    private Button answerButton = null;
    private TextView numberRangeTextView = null;
    private LinearLayout optionButtonLayout = null;
    /**
     * numberRange is copied from PracticeChooserActivity.difficulty when the activity object is
     * created. number holds the digits typed so far in input mode.
     */
    private int numberRange = PracticeChooserActivity.difficulty, totalExpressions = 0, correctExpressions = 0, number = 0;
    private List<String> wrongAnswers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //NAVBAR AND FULLSCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_practice);

        optionButtons[0] = findViewById(R.id.option1);
        optionButtons[1] = findViewById(R.id.option2);
        optionButtons[2] = findViewById(R.id.option3);
        optionButtons[3] = findViewById(R.id.option4);
        optionButtonLayout = findViewById(R.id.optionButtonLayout);

        for(int i=0 ; i<4 ; i++)
            optionButtons[i].setOnClickListener(this);

        expressionTextView = findViewById(R.id.arithmeticExpression);
        nextProgress = findViewById(R.id.progressBarNext);
        wrongProgress = findViewById(R.id.progressBarWrong);

        // Mode 0 shows the four option buttons, and any other value shows the digit input; the
        // hidden layout is INVISIBLE, so it still keeps its space.
        if(PracticeChooserActivity.selectedGameMode == 0){
            findViewById(R.id.optionButtonLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.inputButtonLayout).setVisibility(View.INVISIBLE);
        }
        else{
            findViewById(R.id.optionButtonLayout).setVisibility(View.INVISIBLE);
            findViewById(R.id.inputButtonLayout).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume(){
        super.onResume();

        pauseTraining = false;

        // The timer is made once and reused. Its length is timeInSeconds plus one second, and that
        // second is taken off again in NextTimer's progress step; the default 10 seconds gives
        // 11000 ms with 100 ms ticks.
        if(nextTimer == null)
            nextTimer = new NextTimer((PracticeChooserActivity.timeInSeconds+1)*1000, 100);

        updateUI();
        FullScreenCall();
    }


    @Override
    public void onPause(){
        super.onPause();

        // While paused, updateUI shows no new question, and a running WrongTimer cancels itself on
        // its next tick.
        pauseTraining = true;
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        stopTraining = true;
        // The question timer would otherwise go on revealing answers on the closed screen.
        if(nextTimer != null)
            nextTimer.cancel();
    }


    public void FullScreenCall() {
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            FullScreenCall();
        }
    }


    @Override
    public void onClick(View v) {
        try {
            onOptionButtonPressed(v);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void onClickedDigitButton(View v){
        if(isAnswerAlreadySubmitted)
            return;

        Button button = (Button) v;

        // Appends the tapped digit: typing 4 then 2 gives 4*10 + 2 = 42, which replaces the ? in
        // the masked expression.
        this.number = this.number*10 + Integer.parseInt(button.getText() + "");
        expressionTextView.setText(expression.getMaskedExpression().replace("?", this.number+""));
    }


    public void onClickedEnterButton(View v){
        if(isAnswerAlreadySubmitted)
            return;

        isAnswerAlreadySubmitted = true;
        ((TextView) findViewById(R.id.answerTextView)).setText(" ? ");

        // The flag is set first so that further taps are ignored. A correct answer moves straight
        // to a new question; a wrong one shows the solution in the wrong colour, stops the
        // question timer and waits 5.5 s on a WrongTimer before updateUI runs.
        if(expression.answer == number){
            correctExpressions++;
            updateUI();
        }
        else{
            expressionTextView.setText(expression.getRevealedExpression());
            expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColorWrong,null));
            nextTimer.cancel();
            nextTimer.resetProgress();
            new WrongTimer(5500, 250).start();
        }

        number = 0;
    }


    public void onClickedDeleteButton(View v) {
        if (isAnswerAlreadySubmitted)
            return;

        // Removes the last digit by integer division, so 42 becomes 4; with one digit or none
        // left, the entry goes back to 0 and the plain masked expression.
        if(this.number>9) {
            this.number = this.number / 10;
            ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" %d ", this.number));
            expressionTextView.setText(expression.getMaskedExpression().replace("?", this.number + ""));
        }
        else{
            ((TextView) findViewById(R.id.answerTextView)).setText(String.format(" ? "));
            expressionTextView.setText(expression.getMaskedExpression());
            this.number = 0;
        }
    }

    void updateUI(){
        if(pauseTraining)
            return;

        // setOption runs here on every new question because answerButton must point at this
        // question's correct button.
        expression = generateExpression();
        expressionTextView.setText(expression.getMaskedExpression());
        setOption(expression.getAnswer());
        expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColor,null));

        ((TextView) findViewById(R.id.correctTextView)).setText(String.format("  CORRECT %d OUT OF %d  ", correctExpressions, totalExpressions));
        // The score is written before totalExpressions is incremented, so it counts finished
        // questions only: the first call shows 0 OUT OF 0, and after one correct answer it shows 1
        // OUT OF 1.
        totalExpressions++;

        for(int i=0 ; i<4 ; i++){
            optionButtons[i].setBackgroundResource(R.drawable.button_background);
        }

        isAnswerAlreadySubmitted = false;

        // Cancel, reset and start make the arc begin again from zero even if the old countdown was
        // still running.
        nextTimer.cancel();
        nextTimer.resetProgress();
        nextTimer.start();
    }


    public int randInt(int min, int max) {
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Adds three distinct wrong values from answer - 10 (but not below 0) up to answer + 10. There
     * are at least eleven candidates, so the loop always ends.
     */
    void setOption(int correctAnswer){
        Set<Integer> optionSet = new HashSet<>();
        optionSet.add(correctAnswer);

        for(int i=1 ; i<4 ; ){
            // add returns false for a value already in the set, so i advances only on a new
            // distinct value; for answer 3 the candidates run from 0 to 13.
            if(optionSet.add(randInt(Math.max(0, correctAnswer-10), correctAnswer+10)))
                i++;
        }

        List<Integer> options = new ArrayList<>(optionSet);
        // Shuffling puts the correct value on a random button; the set holds exactly four values,
        // one per button.
        Collections.shuffle(options);
        int index = 0;
        // Buttons are filled in shuffled order, so answerButton has to record where the correct
        // value landed.
        for(Integer i : options) {
            if(i == correctAnswer){
                answerButton = optionButtons[index];
            }
            optionButtons[index].setText(i.toString());
            index++;
        }
    }


    public void onOptionButtonPressed(View v) throws InterruptedException {
        if(isAnswerAlreadySubmitted)
            return;

        isAnswerAlreadySubmitted = true;
        // The correct button is always marked, so after a wrong tap the user sees both their
        // choice and the right one.
        answerButton.setBackgroundResource(R.drawable.button_background_right);

        Button userPressedButton = (Button) v;
        if(userPressedButton != answerButton){
            userPressedButton.setBackgroundResource(R.drawable.button_background_wrong);
            expressionTextView.setText(expression.getRevealedExpression());
            expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColorWrong,null));
            nextTimer.cancel();
            nextTimer.resetProgress();
            new WrongTimer(5500, 250).start();
        }
        else{
            correctExpressions++;
            updateUI();
        }
    }


    /*
    *
    * Generates a new random arithmetic expression with one hidden number.
    * The hidden number is the expected answer.
    *
    * */
    Expression generateExpression(){
        // firstNumber is 1 to numberRange and secondNumber is 1 to firstNumber, so a subtraction
        // result is never negative.
        int firstNumber = new Random().nextInt(numberRange)+1;
        int secondNumber = new Random().nextInt(firstNumber)+1;

        int index = 0;
        // A null operator list makes size() throw; the catch puts in a list holding only addition
        // (0), and index stays 0, so that entry is used.
        try {
            index = new Random().nextInt(PracticeChooserActivity.selectedOperator.size());
        }catch (NullPointerException e){
            PracticeChooserActivity.selectedOperator = new ArrayList();
            PracticeChooserActivity.selectedOperator.add(0);
        }
        // Operator codes: 0 is addition, 1 subtraction, 2 multiplication, and any other value
        // division.
        int operationType = (int) PracticeChooserActivity.selectedOperator.get(index);

        int operator = 0, answer = 0;
        if(operationType == 0){
            answer = firstNumber+secondNumber;
            operator = '+';
        }
        else if(operationType == 1) {
            answer = firstNumber - secondNumber;
            operator = '-';
        }
        else if(operationType == 2) {
            answer = firstNumber * secondNumber;
            operator = '\u00D7';
        }
        else {
            // Division is built backwards from a product, so it always comes out exact:
            // firstNumber 6 and secondNumber 3 give 18 ÷ 3 = 6.
            firstNumber *= secondNumber;
            answer = firstNumber/secondNumber;
            operator = '\u00F7';
        }

        String revealedExpression = String.format("%d %c %d = %d", firstNumber, operator, secondNumber, answer);
        String maskedExpression = "";

        int object_hider=new Random().nextInt(3);

        if(object_hider==0){
            maskedExpression=String.format("? %c %d = %d", operator, secondNumber, answer);
            // secondNumber is reused to carry the expected answer: the first number when slot 0 is
            // hidden, itself for slot 1, and the result for slot 2. For 18 ÷ 3 = 6 with slot 0,
            // the question is "? ÷ 3 = 6" and the expected answer is 18.
            secondNumber = firstNumber;
        }

        else if(object_hider==1){
            maskedExpression=String.format("%d %c ? = %d", firstNumber, operator, answer);
        }

        else if(object_hider==2){
            maskedExpression=String.format("%d %c %d = ?", firstNumber, operator, secondNumber);
            secondNumber = answer;
        }

        return new Expression(maskedExpression, revealedExpression, secondNumber);
    }


    /**
     * Pairs the question text, the full solution text and the expected number; the outer class
     * also reads the answer and revealedExpression fields directly.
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
            return this.maskedExpression;
        }

        String getRevealedExpression(){
            return this.revealedExpression;
        }

        int getAnswer(){
            return this.answer;
        }
    }

    class NextTimer extends CountDownTimer {
        private int progress = 0;
        private long progressIncrease = 0, countDown  = 10;


        public NextTimer(long startTimeInMillis, long intervalInMillis) {
            super(startTimeInMillis, intervalInMillis);
            // Sets the step per tick so the arc reaches 10000 in the chosen time: 11000 ms with
            // 100 ms ticks gives 100*10000/10000 = 100 per tick, which fills the arc after 100
            // ticks, or 10 s.
            progressIncrease = (intervalInMillis*10000)/(startTimeInMillis-1000);
            nextProgress.setMax(10000);
            this.countDown = startTimeInMillis;
        }


        public void resetProgress(){
            this.progress = 0;
            nextProgress.setProgress(0);
        }

        public void onTick(long millisUntilFinished) {
            nextProgress.setProgress(progress);
            // Progress stops growing at 10000, and the label shows whole seconds left, rounded
            // down.
            if(progress < 10000){
                progress += progressIncrease;
            }
            ((TextView)findViewById(R.id.textViewTime)).setText(millisUntilFinished/1000 + "");
        }

        public void onFinish() {
            nextProgress.setProgress(0);
            // When time runs out without an answer, it counts like a wrong answer: the solution
            // and the correct option are shown before the WrongTimer. If an answer was already
            // given, the next question appears at once.
            if(!isAnswerAlreadySubmitted){
                isAnswerAlreadySubmitted = true;
                expressionTextView.setText(expression.revealedExpression);
                answerButton.setBackgroundResource(R.drawable.button_background_right);
                expressionTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonColorWrong,null));
                new WrongTimer(5500, 250).start();
            }
            else {
                updateUI();
            }
        }
    }

    class WrongTimer extends CountDownTimer {
        private int progress = 0;

        public WrongTimer(long startTimeInMillis, long intervalInMillis) {
            // Creating the timer also switches the time label to "NEXT" for the pause before the
            // next question.
            super(startTimeInMillis, intervalInMillis);
            ((TextView)findViewById(R.id.textViewTime)).setText("NEXT");
        }

        public void resetProgress(){
            this.progress = 0;
            wrongProgress.setProgress(0);
        }

        public void onTick(long millisUntilFinished) {
            // If the activity is paused, this timer stops itself and never reaches onFinish, so no
            // new question appears until onResume makes one.
            if(pauseTraining){
                resetProgress();
                cancel();
            }
            else {
                wrongProgress.setProgress(progress);
                if(progress < 100){
                    // Progress grows by 5 on each 250 ms tick up to 100, which takes about 20
                    // ticks, or 5 s of the 5.5 s run.
                    progress += 5;
                }
            }
        }

        public void onFinish() {
            resetProgress();
            updateUI();
        }
    }

}
