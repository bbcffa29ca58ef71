/*
 * Modal dialog that asks how many runs of a game to make, runs them on a background daemon thread
 * and shows their progress. One BorderPane first holds the input form and is then replaced by the
 * progress view. The MultipleRunsTask wraps a GameRunner whose progress callback drives the
 * progress bar. Success, failure, Cancel or closing the window all close the dialog, and showView
 * then returns the runner's statistic.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.GameRunner;
import de.fh.kiServer.game.interfaces.IGameStatistic;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class MultipleRunsView extends Stage {
	/**
	 * Prefilled in the text field, so pressing OK right away starts 10 runs.
	 */
	private static final int DEFAULT_NUMBER_OF_RUNS = 10;
	
	private Stage primaryStage;
	private BorderPane rootBP;
	private Game game;
	/**
	 * Stays null until a count is accepted, which showView relies on.
	 */
	private MultipleRunsTask mrt;
	
	public MultipleRunsView(Stage primaryStage, Game game) {
		super(StageStyle.DECORATED);
		this.primaryStage = primaryStage;
		this.game = game;
		initOwner(primaryStage);
		initModality(Modality.WINDOW_MODAL);
		setTitle("Multiple Runs");
		rootBP = new BorderPane();
		rootBP.setPrefWidth(260);
		
		enterNumberOfRuns();
		
		rootBP.setOnKeyPressed(event -> GUI_Util.fireButtonsOnEnter(event, rootBP));
		
		Scene scene = new Scene(rootBP);
		setScene(scene);
	}

	private void enterNumberOfRuns() {
		rootBP.getChildren().clear();
		Label label = new Label("Please enter the desired number of runs.");
		TextField multipleRunsTF = new TextField(""+DEFAULT_NUMBER_OF_RUNS);
		
		Button okB = new Button("OK");
		okB.setOnAction(event -> {
			try{
				int numberOfRuns = Integer.parseInt(multipleRunsTF.getText());
				// Zero or negative counts are sent to the same error message as non-numeric text,
				// so a count of 0 never reaches the runner.
				if (numberOfRuns <= 0) {
					throw new NumberFormatException();
				}
				executeMultipleRuns(numberOfRuns);
			} catch (NumberFormatException e) {
				MessageView.create(primaryStage, "Error", "Please enter only positive integer values.").showView();
			}
		});
		Button cancelB = new Button("Cancel");
		cancelB.setOnAction(event -> close());
		Button hundredB = new Button("100 runs");
		// Bypasses the text field, so this path needs no parsing or validation.
		hundredB.setOnAction(event -> executeMultipleRuns(100));
		
		multipleRunsTF.setOnAction(event -> okB.fire());
		
		VBox vb = new VBox();
		vb.setPadding(new Insets(10));
		vb.setSpacing(5);
		vb.setAlignment(Pos.CENTER);
		vb.getChildren().addAll(label, multipleRunsTF, okB, hundredB, cancelB);
		
		rootBP.setCenter(vb);
	}

	private void executeMultipleRuns(int count) {
		// Replaces the input form, so the count cannot be entered a second time while runs are in
		// progress.
		rootBP.getChildren().clear();

		Label label = new Label("Please wait for all runs to finish.");
		ProgressBar progressBar = new ProgressBar();
		progressBar.setPrefWidth(300);
		Button cancelB = new Button("Cancel");
		// The task is cancelled before closing so the runner is stopped rather than left running
		// on its thread.
		cancelB.setOnAction(event -> {mrt.cancel();close();});
		
		VBox vb = new VBox();
		vb.setPadding(new Insets(20, 5, 5, 5));
		vb.setAlignment(Pos.CENTER);
		vb.getChildren().addAll(label, progressBar, cancelB);
		VBox.setVgrow(progressBar, Priority.ALWAYS);
		rootBP.setCenter(vb);
		
		mrt = new MultipleRunsTask(game, count);
		progressBar.progressProperty().bind(mrt.progressProperty());
		
		mrt.setOnSucceeded(event -> {
			close();
		});
		mrt.setOnFailed(event -> {
			mrt.getException().printStackTrace();
			close();
		});
		// Covers closing through the window decoration, which would otherwise leave the task
		// running.
		setOnCloseRequest(event -> {
			mrt.cancel();
		});
		
		Thread runner = new Thread(mrt);
		// A daemon thread does not keep the JVM alive if the application exits during the runs.
		runner.setDaemon(true);
		runner.start();
	}
	
	/**
	 * Blocks until the dialog closes, because showAndWait returns only then.
	 */
	public IGameStatistic showView(){
		showAndWait();
		// No task exists if the view was closed before any run was started
		return mrt == null ? null : mrt.getStatistic();
	}

	
	private class MultipleRunsTask extends Task<IGameStatistic> {
		private GameRunner gameRunner;

		
		public MultipleRunsTask(Game game, int numberOfRuns) {
			// The runner reports progress as work done out of max, and the callback forwards it
			// into the task's progress that the bar is bound to.
			gameRunner = new GameRunner(game, numberOfRuns, (workDone, max)-> updateProgress(workDone, max));
			// Starts the bar at 0 of 1, which shows it empty rather than indeterminate before the
			// first callback.
			updateProgress(0d, 1d);
		}
		
		@Override
		protected IGameStatistic call() throws Exception {
			return gameRunner.run();
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// The runner is stopped only when cancellation took effect, so a task that has already
			// finished is left alone.
			boolean cancel = super.cancel(mayInterruptIfRunning);
			if (cancel) {
				gameRunner.stop();
			}
			return cancel;
		}		
		
		public IGameStatistic getStatistic(){
			return gameRunner.getStatistic();
		}
	}
}
