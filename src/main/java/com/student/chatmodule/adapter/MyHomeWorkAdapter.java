/*
 * Turns a homework's categories of questions into one scrolling list. The constructor flattens
 * every category's questions, in order, and getView renders each one as a row. A row shows a
 * category header, the question body, then an answer area chosen by the question's type name:
 * lettered choices, a true/false pair, or a typed or drawn-image answer. Taps and text edits write
 * the student's answer straight into the QuestionModel objects that getAllItems also returns, and
 * each choice view keeps its selection state in a Boolean tag. Collection toggling and
 * knowledge-point lookup run on RuntimeInfomation.executorService and report back through
 * mHandler, which updates the row's ViewHolder.
 */
package com.student.chatmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.student.chatmodule.R;
import com.student.chatmodule.core.Constants;
import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.json.KnowledgePointJson;
import com.student.chatmodule.json.ShouChangJson;
import com.student.chatmodule.model.CategoryModel;
import com.student.chatmodule.model.HomeWorkListModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.net.FtpLayer;
import com.student.chatmodule.utils.AutoUtils;
import com.student.chatmodule.utils.FileServerUrlPage;
import com.student.chatmodule.view.ShowPictrueActivity;
import com.student.chatmodule.view.homework.HomeWorkDrawPictureActivity;
import com.student.chatmodule.view.homework.HomeworkActivity;
import com.student.chatmodule.widget.MyWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeWorkAdapter extends BaseAdapter {
	/**
	 * Flat list of every question across all categories, in category order. Positions used by
	 * getView, the listeners and mHandler all index into it. It is never null.
	 */
	private List<QuestionModel> questionModels = new ArrayList<QuestionModel>();

	private Context mContext;
	private HomeWorkListModel homeWorkListModel;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions disOptions;
	private Map<Integer, Integer> webHeightMap = new HashMap<Integer, Integer>();

	/**
	 * A null model or a null category list leaves the list empty, so getCount is 0 and no row is
	 * rendered. For example, categories holding 3 and 2 questions give positions 0-2 and 3-4.
	 */
	public MyHomeWorkAdapter(Context context, HomeWorkListModel homeWorkListModel) {
		this.mContext = context;
		this.homeWorkListModel = homeWorkListModel;
		this.inflater = LayoutInflater.from(context);
		initImageLoader();

		if(homeWorkListModel != null && homeWorkListModel.getCategoryModels() != null){
			for (int i = 0; i < homeWorkListModel.getCategoryModels().size(); i++) {
				CategoryModel categoryModel = homeWorkListModel.getCategoryModels().get(i);
				List<QuestionModel> _questionModels = categoryModel.getQuestionModels();
				// Categories without a question list are skipped rather than failing.
				if(_questionModels != null){
					questionModels.addAll(_questionModels);
				}
			}
		}
	}

	// 图片处理器
	private void initImageLoader() {
		// ImageLoader is a process-wide singleton, so this init configures the shared instance for
		// every adapter.
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
		// Images are cached in memory only, honour EXIF orientation and decode as RGB_565, which
		// uses two bytes per pixel instead of four.
		this.disOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return questionModels != null ? questionModels.size() : 0;
	}

	/**
	 * Returns the live list, not a copy, so callers see the answers that row taps and edits store
	 * via setMyAnswer.
	 */
	public List<QuestionModel> getAllItems() {
		return questionModels;
	}
	@Override
	public Object getItem(int position) {
		return questionModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final QuestionModel model = questionModels.get(position);

		// Rows are recycled. On first use every child view is looked up once and cached in a
		// ViewHolder stored as the tag, and later binds reuse it. Every bind below must therefore
		// reset each view's visibility, text and listeners rather than rely on layout defaults.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_homework_layout_new, null);

			holder.ll_question_type = (LinearLayout) convertView.findViewById(R.id.ll_question_type);
			holder.question_type_name = (TextView) convertView.findViewById(R.id.tv_question_type_name);

			holder.question_title_text = (TextView) convertView.findViewById(R.id.tv_question_title);
			holder.question_title_img = (ImageView) convertView.findViewById(R.id.iv_question_title);
			holder.question_title_web = (MyWebView) convertView.findViewById(R.id.web_question_title);
			holder.tv_question_option = (TextView) convertView.findViewById(R.id.tv_question_option);

			holder.choice_layout = (LinearLayout) convertView.findViewById(R.id.ll_choice_layout);
			holder.ll_judge_layout = (LinearLayout) convertView.findViewById(R.id.ll_judge_layout);
			holder.answer_true = (TextView) convertView.findViewById(R.id.tv_answer_true);
			holder.answer_false = (TextView) convertView.findViewById(R.id.tv_answer_false);
			holder.rl_other_layout = (RelativeLayout) convertView.findViewById(R.id.rl_other_layout);
			holder.rl_have_click = (RelativeLayout) convertView.findViewById(R.id.rl_have_click);
			holder.answer_preview = (ImageView) convertView.findViewById(R.id.iv_answer_preview);
			holder.click_to_answer = (LinearLayout) convertView.findViewById(R.id.ll_click_to_answer);

			holder.ll_input_answer = (LinearLayout) convertView.findViewById(R.id.ll_input_answer);
			holder.edit_answer = (EditText) convertView.findViewById(R.id.edit_answer);

			//解析布局
			holder.ll_click_item = (LinearLayout) convertView.findViewById(R.id.ll_click_item);
			holder.ll_click_fenxi = (LinearLayout) convertView.findViewById(R.id.ll_click_fenxi);
			holder.ll_click_shoucang = (LinearLayout) convertView.findViewById(R.id.ll_click_shoucang);
			holder.ll_click_more = (LinearLayout) convertView.findViewById(R.id.ll_click_more);

			holder.tv_fenxi = (TextView) convertView.findViewById(R.id.tv_fenxi);
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);

			holder.iv_fenxi = (ImageView) convertView.findViewById(R.id.iv_fenxi);
			holder.iv_shoucang = (ImageView) convertView.findViewById(R.id.iv_shoucang);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);

			holder.ll_fenxi = (LinearLayout) convertView.findViewById(R.id.ll_fenxi);
			holder.tv_knowledge = (TextView) convertView.findViewById(R.id.tv_knowledge);

			holder.tv_true_answer = (TextView) convertView.findViewById(R.id.tv_true_answer);
			holder.iv_true_answer = (ImageView) convertView.findViewById(R.id.iv_true_answer);
			holder.web_true_answer = (MyWebView) convertView.findViewById(R.id.web_true_answer);

			holder.tv_true_fenxi = (TextView) convertView.findViewById(R.id.tv_true_fenxi);
			holder.iv_true_fenxi = (ImageView) convertView.findViewById(R.id.iv_true_fenxi);
			holder.web_true_fenxi = (MyWebView) convertView.findViewById(R.id.web_true_fenxi);

			convertView.setTag(holder);
			// AutoUtils.auto runs once per inflated row, after all lookups, so a recycled row is
			// not adjusted again.
			AutoUtils.auto(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置题目类型分类。
		if (position != 0) {
			QuestionModel questionModelUp = questionModels.get(position - 1);
			if (questionModelUp.getType() != model.getType()) {
				holder.ll_question_type.setVisibility(View.VISIBLE);
				holder.question_type_name.setText(model.getCategoryName());
			} else {
				holder.ll_question_type.setVisibility(View.GONE);
			}
		} else {
			holder.ll_question_type.setVisibility(View.VISIBLE);
			holder.question_type_name.setText(model.getCategoryName());
		}

		//设置做题解析按钮状态
		if (homeWorkListModel.getStatus() == 0) {
			holder.ll_click_item.setVisibility(View.GONE);
		} else {
			holder.ll_click_item.setVisibility(View.VISIBLE);
		}
		// New listeners are attached on every bind so each captures this row's position and
		// holder; a recycled row would otherwise act on the question it showed before.
		holder.ll_click_fenxi.setOnClickListener(new MyItemClickListener(holder, position));
		holder.ll_click_shoucang.setOnClickListener(new MyItemClickListener(holder, position));
		holder.ll_click_more.setOnClickListener(new MyItemClickListener(holder, position));
		holder.ll_fenxi.setOnClickListener(new MyItemClickListener(holder, position));
		// The star reflects only the stored collectionId; a positive id is shown as collected.
		if (model.getCollectionId() > 0) {
			holder.tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.blue_txt_zw));
			holder.iv_shoucang.setImageResource(R.drawable.ic_star_sel);
		} else {
			holder.tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
			holder.iv_shoucang.setImageResource(R.drawable.ic_star_nor);
		}

		//知识点
		holder.tv_knowledge.setText(model.getKnowledgePoints());

		//解析里面的正确答案布局设置
		holder.tv_true_answer.setVisibility(View.GONE);
		holder.web_true_answer.setVisibility(View.GONE);
		holder.iv_true_answer.setVisibility(View.GONE);

		// All three correct-answer views are hidden first, then at most one is shown: type 0 as
		// plain text, 1 as an HTML string, 2 as an image URL through the image loader, and 3 as a
		// URL loaded in the web view. An empty answer or any other type leaves all three hidden.
		if (!TextUtils.isEmpty(model.getCorrectAnswer())) {
			if (model.getAnswertype() == 0) {
				holder.tv_true_answer.setVisibility(View.VISIBLE);
				holder.tv_true_answer.setText(model.getCorrectAnswer());
			} else if (model.getAnswertype() == 1) {
				holder.web_true_answer.setVisibility(View.VISIBLE);
				holder.web_true_answer.loadDataWithBaseURL(null, model.getCorrectAnswer(), "text/html", "utf-8", null);
			} else if (model.getAnswertype() == 2) {
				holder.iv_true_answer.setVisibility(View.VISIBLE);
				imageLoader.displayImage(model.getCorrectAnswer(), holder.iv_true_answer, disOptions);
			} else if (model.getAnswertype() == 3) {
				holder.web_true_answer.setVisibility(View.VISIBLE);
				holder.web_true_answer.loadUrl(model.getCorrectAnswer());
			}
		}

		//解析里面的解析布局设置
		holder.tv_true_fenxi.setVisibility(View.GONE);
		holder.web_true_fenxi.setVisibility(View.GONE);
		holder.iv_true_fenxi.setVisibility(View.GONE);

		// The analysis uses the same scheme, driven by analyzeType: 0 text, 1 HTML, 2 image URL, 3
		// page URL.
		if (!TextUtils.isEmpty(model.getAnalyzeData())) {
			if (model.getAnalyzeType() == 0) {
				holder.tv_true_fenxi.setVisibility(View.VISIBLE);
				holder.tv_true_fenxi.setText(model.getAnalyzeData());
			} else if (model.getAnalyzeType() == 1) {
				holder.web_true_fenxi.setVisibility(View.VISIBLE);
				holder.web_true_fenxi.loadDataWithBaseURL(null, model.getAnalyzeData(), "text/html", "utf-8", null);
			} else if (model.getAnalyzeType() == 2) {
				holder.iv_true_fenxi.setVisibility(View.VISIBLE);
				imageLoader.displayImage(model.getAnalyzeData(), holder.iv_true_fenxi, disOptions);
			} else if (model.getAnalyzeType() == 3) {
				holder.web_true_fenxi.setVisibility(View.VISIBLE);
				holder.web_true_fenxi.loadUrl(model.getAnalyzeData());
			}
		}

		//解析默认为隐藏
		holder.ll_fenxi.setVisibility(View.GONE);
		// The analysis panel starts collapsed on every bind, so an expanded panel closes when its
		// row is recycled; MyItemClickListener reopens it.
		holder.tv_fenxi.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
		holder.iv_fenxi.setImageResource(R.drawable.ic_test_answer_nor);

		//题目内容布局设置
		holder.question_title_text.setVisibility(View.GONE);
		holder.question_title_img.setVisibility(View.GONE);
		holder.question_title_web.setVisibility(View.GONE);

		// The question body uses the same four content types. The three body views were hidden
		// just above, so a recycled row never shows two bodies.
		if (!TextUtils.isEmpty(model.getContent())) {
			if (model.getContentType() == 0) {
				holder.question_title_text.setVisibility(View.VISIBLE);
				holder.question_title_text.setText(model.getContent());
			} else if (model.getContentType() == 1) {
				holder.question_title_web.setVisibility(View.VISIBLE);
				holder.question_title_web.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
			} else if (model.getContentType() == 2) {
				holder.question_title_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(model.getContent(), holder.question_title_img, disOptions);
			} else if (model.getContentType() == 3) {
				holder.question_title_web.setVisibility(View.VISIBLE);
				holder.question_title_web.loadUrl(model.getContent());
			}
		}

		// The answer area is chosen by the type name string. Any name other than the
		// single-choice, multiple-choice and true/false names falls to the default free-answer
		// layout.
		switch (model.getTypeName()) {
			case "选择题":
			case "单选":
				//先清空
				holder.tv_question_option.setVisibility(View.VISIBLE);
				holder.choice_layout.setVisibility(View.VISIBLE);
				holder.ll_judge_layout.setVisibility(View.GONE);
				holder.rl_other_layout.setVisibility(View.GONE);
				// Choice views from a previous bind are removed before new ones are added.
				holder.choice_layout.removeAllViews();

				String[] optionArr = model.getAnswerOption();
				// Fewer than two options leaves the choice row empty.
				if (optionArr != null && optionArr.length > 1) {
					StringBuilder builder = new StringBuilder();
					// Labels are the first N entries of Constants.choiceArr, where N is the option
					// count, so four options use the first four labels. The summary text becomes
					// label、option pairs joined with no separator between pairs.
					String[] choiceArr = Arrays.copyOfRange(Constants.choiceArr, 0, optionArr.length);
					for (int i = 0; i < choiceArr.length; i++) {
						builder.append(choiceArr[i]).append("、").append(optionArr[i]);
						TextView choiceItem = getChoiceItem(choiceArr[i]);
						holder.choice_layout.addView(choiceItem);
						// Choices are tappable only while status is 0; otherwise they just show
						// the stored answer.
						if (homeWorkListModel.getStatus() == 0) {
							choiceItem.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									TextView textView = (TextView) view;
									// setSingleAnswerChoose toggles the tapped item and clears the
									// rest, so the tag read next tells whether it is now selected.
									// Tapping the selected choice again clears the answer to an
									// empty string.
									setSingleAnswerChoose(holder.choice_layout, textView);
									if ((boolean) textView.getTag()) {
										model.setMyAnswer(textView.getText().toString());
									} else {
										model.setMyAnswer("");
									}
								}
							});
						}
						// The stored answer is the selected label itself, such as "B". Every
						// choice passes through setAnswerChoose here, which also sets the Boolean
						// tag that later reads depend on.
						if (!TextUtils.isEmpty(model.getMyAnswer()) && model.getMyAnswer().equals(choiceArr[i])) {
							setAnswerChoose(choiceItem, true);
						} else {
							setAnswerChoose(choiceItem, false);
						}

						// At status 3 only the correct label's item is recoloured: the right style
						// if the student selected it, the wrong style if not. For example, with
						// correct B and chosen C, B is marked wrong while C keeps its selected
						// look.
						if(!TextUtils.isEmpty(model.getCorrectAnswer()) && homeWorkListModel.getStatus() == 3) {
							if(model.getCorrectAnswer().equals(choiceArr[i])) {
								//判断是否判断正确
								if ((boolean) choiceItem.getTag()) {
									setAnswerState(choiceItem, true);
								} else {
									setAnswerState(choiceItem, false);
								}
							}
						}
					}
					holder.tv_question_option.setText(builder.toString());
				}
				break;
			case "多选":
				holder.tv_question_option.setVisibility(View.VISIBLE);
				holder.choice_layout.setVisibility(View.VISIBLE);
				holder.ll_judge_layout.setVisibility(View.GONE);
				holder.rl_other_layout.setVisibility(View.GONE);
				holder.choice_layout.removeAllViews();

				String[] mutipleOptionArr = model.getAnswerOption();
				if (mutipleOptionArr != null && mutipleOptionArr.length > 1) {
					StringBuilder builder = new StringBuilder();
					String[] choiceArr = Arrays.copyOfRange(Constants.choiceArr, 0, mutipleOptionArr.length);
					for (int i = 0; i < choiceArr.length; i++) {
						builder.append(choiceArr[i]).append("、").append(mutipleOptionArr[i]);
						TextView choiceItem = getChoiceItem(choiceArr[i]);
						holder.choice_layout.addView(choiceItem);

						if (homeWorkListModel.getStatus() == 0) {
							choiceItem.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									TextView textView = (TextView) view;
									setAnswerChoose(textView, !(boolean) textView.getTag());
									// Each tap toggles one item, then rebuilds the whole answer
									// from the selected tags. The stored value therefore follows
									// view order, such as "A,C", and becomes empty when nothing is
									// selected.
									model.setMyAnswer(getSelectedChooseVals(holder.choice_layout));
								}
							});
						}
						// A stored answer such as "A,C" selects items A and C.
						String[] myAnswers = model.getMyAnswer().split(",");
						if(myAnswers != null && Arrays.asList(myAnswers).contains(choiceArr[i])) {
							setAnswerChoose(choiceItem, true);
						} else {
							setAnswerChoose(choiceItem, false);
						}

						//设置正确答案的状态
						String[] corrects = model.getCorrectAnswer().split(",");
						if(corrects != null && homeWorkListModel.getStatus() == 3
								&& Arrays.asList(corrects).contains(choiceArr[i])) {
							//判断是否判断正确
							if ((boolean) choiceItem.getTag()) {
								setAnswerState(choiceItem, true);
							} else {
								setAnswerState(choiceItem, false);
							}
						}
					}

					holder.tv_question_option.setText(builder.toString());
				}
				break;
			case "判断":
				holder.ll_judge_layout.setVisibility(View.VISIBLE);
				holder.rl_other_layout.setVisibility(View.GONE);
				holder.choice_layout.setVisibility(View.GONE);
				holder.tv_question_option.setVisibility(View.GONE);

				// The true/false buttons accept taps only while status is 0.
				if (homeWorkListModel.getStatus() == 0) {
					holder.answer_true.setOnClickListener(new MyJudgeOnClickListener(holder, model));
					holder.answer_false.setOnClickListener(new MyJudgeOnClickListener(holder, model));
				}

				// The stored answer is matched by the exact true or false label, and a match on
				// neither clears both buttons. These calls also give both buttons the Boolean tag
				// that the grading step below reads.
				String[] myAnswers = model.getMyAnswer().split(",");
				if (myAnswers != null) {
					if (Arrays.asList(myAnswers).contains("正确")) {
						setAnswerChoose(holder.answer_true, true);
						setAnswerChoose(holder.answer_false, false);
					} else if (Arrays.asList(myAnswers).contains("错误")) {
						setAnswerChoose(holder.answer_false, true);
						setAnswerChoose(holder.answer_true, false);
					} else {
						setAnswerChoose(holder.answer_true, false);
						setAnswerChoose(holder.answer_false, false);
					}
				}

				//设置正确答案的状态
				String[] corrects = model.getCorrectAnswer().split(",");
				if (corrects != null && homeWorkListModel.getStatus() == 3) {
					// The correct answer may use the long or the short form of the true or false
					// word. Only the button for the correct side is recoloured, right if it was
					// chosen and wrong if not.
					if (Arrays.asList(corrects).contains("正确") || Arrays.asList(corrects).contains("对")) {
						if((boolean)holder.answer_true.getTag()) {
							setAnswerState(holder.answer_true, true);
						} else {
							setAnswerState(holder.answer_true, false);
						}
					} else if (Arrays.asList(corrects).contains("错误") || Arrays.asList(corrects).contains("错")) {
						if((boolean)holder.answer_false.getTag()) {
							setAnswerState(holder.answer_false, true);
						} else {
							setAnswerState(holder.answer_false, false);
						}
					}
				}

				break;
			default:
				holder.rl_other_layout.setVisibility(View.VISIBLE);
				holder.ll_judge_layout.setVisibility(View.GONE);
				holder.tv_question_option.setVisibility(View.GONE);
				holder.choice_layout.setVisibility(View.GONE);

				// myAnswerType 0 means typed text in the EditText and 1 means an image answer;
				// other values set up neither sub-area.
				if (model.getMyAnswerType() == 0) {
					holder.ll_input_answer.setVisibility(View.VISIBLE);
					holder.answer_preview.setVisibility(View.GONE);
					holder.rl_have_click.setVisibility(View.GONE);

					// Editing is allowed only while status is 0. The enabled flag and both
					// focusable flags are set together, so otherwise the field can be neither
					// focused nor typed into.
					if (homeWorkListModel.getStatus() == 0) {
						holder.edit_answer.setEnabled(true);
						holder.edit_answer.setFocusable(true);
						holder.edit_answer.setFocusableInTouchMode(true);
					} else {
						holder.edit_answer.setEnabled(false);
						holder.edit_answer.setFocusable(false);
						holder.edit_answer.setFocusableInTouchMode(false);
					}

					// The model goes into the tag before setText. Any text watcher on this field,
					// including ones attached on earlier binds, then writes into the question now
					// shown rather than a former row's question.
					holder.edit_answer.setTag(model);

					if (!TextUtils.isEmpty(model.getMyAnswer())) {
						holder.edit_answer.setText(model.getMyAnswer());
					} else {
						holder.edit_answer.setText("");
					}

					holder.edit_answer.addTextChangedListener(new TextWatcher() {
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						public void afterTextChanged(Editable s) {
							// Reads the model from the tag instead of the captured one, for the
							// reason given where the tag is set.
							QuestionModel editModel = (QuestionModel) holder.edit_answer.getTag();
							editModel.setMyAnswer(s.toString());
						}
					});
				} else if (model.getMyAnswerType() == 1) {
					holder.answer_preview.setVisibility(View.VISIBLE);
					// If the answer names an existing local file, it is shown from disk and
					// uploaded in the background. Otherwise it is treated as a server path and
					// shown through FileServerUrlPage.packingUrl.
					final File file = new File(model.getMyAnswer());
					if (!TextUtils.isEmpty(model.getMyAnswer()) && file.exists()) {
						imageLoader.displayImage("file://" + model.getMyAnswer(), holder.answer_preview, disOptions);
						// The file goes to FTP_FILE_PATH/<user job id>. On success the answer is
						// rewritten to a server path: FTP_FILE_PATH from its first "/file" onward,
						// then the job id and file name. For example, "/x/file/up", job 7 and
						// "a.png" give "/file/up/7/a.png". After that the answer no longer names a
						// local file, so later binds take the server branch.
						RuntimeInfomation.executorService.submit(new Runnable() {
							@Override
							public void run() {
								if (FtpLayer.getInstance().uploadSingleFile(file,
										RuntimeInfomation.FTP_FILE_PATH.concat(File.separator).concat(String.valueOf(homeWorkListModel.getUser_job_id())))) {
									String path = RuntimeInfomation.FTP_FILE_PATH.substring(RuntimeInfomation.FTP_FILE_PATH.indexOf("/file")).concat(File.separator).concat(String.valueOf(homeWorkListModel.getUser_job_id())).concat(File.separator).concat(file.getName());
									model.setMyAnswer(path);
								}
							}
						});
					} else {
						imageLoader.displayImage(FileServerUrlPage.packingUrl(model.getMyAnswer()), holder.answer_preview, disOptions);
					}

					holder.answer_preview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mContext, ShowPictrueActivity.class);
							// Passes the current answer, either a local path or a server path, to
							// the picture viewer.
							intent.putExtra("Answer_to_ShowPictrueActivity", model.getMyAnswer());
							mContext.startActivity(intent);
						}
					});

					holder.rl_have_click.setVisibility(View.VISIBLE);
					holder.ll_input_answer.setVisibility(View.GONE);

					//点击做题
					if (homeWorkListModel.getStatus() == 0) {
						holder.click_to_answer.setVisibility(View.VISIBLE);
						holder.click_to_answer.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(mContext, HomeWorkDrawPictureActivity.class);
								intent.putExtra("HomeWorkDrawPictureActivity_position", position);
								((HomeworkActivity) mContext).startActivityForResult(intent, MessageCode.Activity_HomeWorkDrawPicture_Result);
							}
						});
					} else {
						holder.click_to_answer.setVisibility(View.GONE);
					}
				}
				break;
		}

		return convertView;
	}

	/**
	 * Builds one choice label view. Its size and margins are pixel values (66x28, 20px text, 32px
	 * right gap) handed to AutoUtils.auto. The closing setAnswerChoose call gives it the
	 * unselected look and a false tag, so later getTag casts never see null.
	 */
	private TextView getChoiceItem(String choiceStr) {
		TextView textView = new TextView(mContext);
		textView.setText(choiceStr);
		textView.setTextColor(mContext.getResources().getColor(R.color.blue_txt_zw));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(66, 28);
		layoutParams.setMargins(0, 0, 32, 0);
		textView.setLayoutParams(layoutParams);
		AutoUtils.auto(textView);
		setAnswerChoose(textView, false);

		return textView;
	}

	//错误,正确区分(主要状态修改)
	private void setAnswerState(TextView textView, boolean isTrue) {
		// Marks grading only: the background becomes right or wrong with a shared text colour, and
		// the selection tag is left as it was.
		if (isTrue) {
			textView.setBackgroundResource(R.drawable.bg_test_choice_right);
		} else {
			textView.setBackgroundResource(R.drawable.bg_test_choice_wrong);
		}

		textView.setTextColor(mContext.getResources().getColor(R.color.beige_bg_zw));
	}

	/**
	 * Matches items by their text, so labels must be unique. The matching item flips and every
	 * other item is cleared, giving at most one selection.
	 */
	private void setSingleAnswerChoose(LinearLayout parentView, TextView targetView) {
		int childCount = parentView.getChildCount();
		for(int i=0;i<childCount; i++) {
			TextView tmpView = (TextView) parentView.getChildAt(i);
			if(tmpView.getText().toString().equals(targetView.getText().toString())) {
				setAnswerChoose(tmpView, !(boolean) tmpView.getTag());
			} else {
				setAnswerChoose(tmpView, false);
			}
		}
	}

	//设置答题选择标识
	private void setAnswerChoose(TextView textView, boolean isChoose) {
		// Selection state is held in the view tag as a Boolean. getView, the click listeners and
		// getSelectedChooseVals all read it back, so every choice or true/false view must pass
		// through here before being read.
		if (isChoose) {
			textView.setBackgroundResource(R.drawable.bg_test_choice_sel);
			textView.setTextColor(mContext.getResources().getColor(R.color.beige_bg_zw));
			textView.setTag(true);
		} else {
			textView.setBackgroundResource(R.drawable.bg_test_choice_nor);
			textView.setTextColor(mContext.getResources().getColor(R.color.blue_txt_zw));
			textView.setTag(false);
		}
	}

	//获取已选择的答案
	private String getSelectedChooseVals(LinearLayout parentView) {
		// Joins selected labels in child order; for example, A and C selected gives "A,C", and
		// none gives an empty string.
		List<String> mAnswers = new ArrayList<>();
		for(int i=0; i<parentView.getChildCount(); i++) {
			TextView textView = (TextView) parentView.getChildAt(i);
			if((boolean)textView.getTag()) {
				mAnswers.add(textView.getText().toString());
			}
		}

		return TextUtils.join(",", mAnswers);
	}

	/**
	 * Caches one row's child views. It is stored as the row's tag and also passed to listeners and
	 * mHandler messages, so background results can update that row.
	 */
	class ViewHolder {
		//题目布局设置
		LinearLayout ll_question_type;
		TextView question_type_name;

		TextView question_title_text;
		ImageView question_title_img;
		MyWebView question_title_web;
		TextView tv_question_option;
		//选项布局
		LinearLayout choice_layout;
		//判断布局
		LinearLayout ll_judge_layout;
		TextView answer_false;
		TextView answer_true;
		//做题布局
		RelativeLayout rl_other_layout;
		//上传区域
		RelativeLayout rl_have_click;
		ImageView answer_preview;
		LinearLayout click_to_answer;
		//输入区域
		LinearLayout ll_input_answer;
		EditText edit_answer;

		//解析布局
		LinearLayout ll_click_item;
		LinearLayout ll_click_fenxi;
		LinearLayout ll_click_shoucang;
		LinearLayout ll_click_more;

		TextView tv_fenxi;
		TextView tv_shoucang;
		TextView tv_more;

		ImageView iv_fenxi;
		ImageView iv_shoucang;
		ImageView iv_more;

		//解析详情布局
		LinearLayout ll_fenxi;
		TextView tv_knowledge;
		TextView tv_true_answer;
		ImageView iv_true_answer;
		MyWebView web_true_answer;
		TextView tv_true_fenxi;
		ImageView iv_true_fenxi;
		MyWebView web_true_fenxi;

	}

	/**
	 * Created during adapter construction, so it uses that thread's looper; results posted from
	 * executor tasks are handled there, where views may be touched. For the collect message, arg1
	 * is 1 for add and 0 for cancel, and obj is the holder on success or null on failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MessageCode.HTTP_HOMEWORK_SHOUCANG_HANDLER:
					final ViewHolder tmpHolder = (ViewHolder) msg.obj;
					if (msg.obj != null) {
						if (msg.arg1 == 1) {
							tmpHolder.tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.blue_txt_zw));
							tmpHolder.iv_shoucang.setImageResource(R.drawable.ic_star_sel);
						} else if (msg.arg1 == 0) {
							tmpHolder.tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
							tmpHolder.iv_shoucang.setImageResource(R.drawable.ic_star_nor);
						}
					} else {
						if (msg.arg1 == 1) {
							Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
						} else if (msg.arg1 == 0) {
							Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Sent after knowledge points are resolved. arg1 is the question position, whose
				// model now holds the text to show.
				case 324:
					if (msg.obj != null) {
						final ViewHolder chageHolder = (ViewHolder) msg.obj;
						QuestionModel questionModel = (QuestionModel) getItem(msg.arg1);
						chageHolder.tv_knowledge.setText(questionModel.getKnowledgePoints());
					}
					break;
				default:
					break;
			}
		}
	};

	//做题操作的点击监听器
	public class MyItemClickListener implements OnClickListener {
		/**
		 * The model is looked up once at construction from the position, which is why each bind
		 * creates a fresh listener.
		 */
		QuestionModel model;
		ViewHolder holder;
		int postion;

		public MyItemClickListener(ViewHolder holder, int postion) {
			this.holder = holder;
			this.postion = postion;
			this.model = (QuestionModel) getItem(postion);
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.ll_click_fenxi || id == R.id.ll_fenxi) {
				//点击解析
				if (holder.ll_fenxi.getVisibility() == View.GONE) {
					// Opening the panel highlights its button and starts a background lookup;
					// closing only restores the plain look.
					holder.ll_fenxi.setVisibility(View.VISIBLE);
					holder.tv_fenxi.setTextColor(mContext.getResources().getColor(R.color.blue_txt_zw));
					holder.iv_fenxi.setImageResource(R.drawable.ic_test_answer_sel);
					RuntimeInfomation.executorService.submit(new Runnable() {
						@Override
						public void run() {
							KnowledgePointJson knowledgePointJson = new KnowledgePointJson();
							// Knowledge points are read as comma-separated integer ids, and each
							// is replaced by the point found by searchKnowledgePoint. The joined
							// result is stored back on the model before message 324 asks the
							// handler's thread to show it; for example, "3,8" becomes the two
							// looked-up points joined by a comma.
							String[] tmpKnowPoints = model.getKnowledgePoints().split(",");
							for (int i = 0; i < tmpKnowPoints.length; i++) {
								tmpKnowPoints[i] = knowledgePointJson.searchKnowledgePoint(Integer.valueOf(tmpKnowPoints[i])).getKnowledgePoint();
							}

							model.setKnowledgePoints(TextUtils.join(",", tmpKnowPoints));

							mHandler.obtainMessage(324, postion, postion, holder).sendToTarget();
						}
					});
				} else {
					holder.ll_fenxi.setVisibility(View.GONE);
					holder.tv_fenxi.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
					holder.iv_fenxi.setImageResource(R.drawable.ic_test_answer_nor);
				}
			} else if (id == R.id.ll_click_shoucang) {
				//收藏接口
				RuntimeInfomation.executorService.submit(new Runnable() {
					@Override
					public void run() {
						ShouChangJson shouChangJson = new ShouChangJson();
						// A positive collectionId means the question is already collected, so the
						// tap cancels; otherwise it adds. The holder is sent only on success,
						// which is how mHandler tells success from failure.
						if (model.getCollectionId() > 0) {
							if (shouChangJson.cancelShouCangResource(model)) {
								mHandler.obtainMessage(MessageCode.HTTP_HOMEWORK_SHOUCANG_HANDLER, 0, 0, holder).sendToTarget();
							} else {
								mHandler.obtainMessage(MessageCode.HTTP_HOMEWORK_SHOUCANG_HANDLER, 0, 0, null).sendToTarget();
							}
						} else {
							if (shouChangJson.addShouCangResource(model)) {
								mHandler.obtainMessage(MessageCode.HTTP_HOMEWORK_SHOUCANG_HANDLER, 1, 1, holder).sendToTarget();
							} else {
								mHandler.obtainMessage(MessageCode.HTTP_HOMEWORK_SHOUCANG_HANDLER, 1, 1, null).sendToTarget();
							}
						}
					}
				});
			} else if (id == R.id.ll_click_more) {
				//更多 -- 暂不做
			}
		}
	}

	//判断题处理
	public class MyJudgeOnClickListener implements OnClickListener {
		QuestionModel model;
		ViewHolder holder;

		public MyJudgeOnClickListener(ViewHolder holder, QuestionModel model) {
			this.holder = holder;
			this.model = model;
		}

		@Override
		public void onClick(View view) {
			TextView tmpView = (TextView)view;
			// Dispatches on the tapped button's text. The other button is cleared first, then the
			// tapped one toggles, so at most one is chosen and tapping the chosen one again clears
			// the answer to an empty string.
			if("正确".equals(tmpView.getText().toString())) {
				setAnswerChoose(holder.answer_false, false);
				setAnswerChoose(holder.answer_true, !(boolean)holder.answer_true.getTag());
				if(!(boolean)holder.answer_true.getTag()) {
					model.setMyAnswer("");
				} else {
					model.setMyAnswer("正确");
				}
			} else if("错误".equals(tmpView.getText().toString())) {
				setAnswerChoose(holder.answer_true, false);
				setAnswerChoose(holder.answer_false, !(boolean)holder.answer_false.getTag());

				if(!(boolean)holder.answer_false.getTag()) {
					model.setMyAnswer("");
				} else {
					model.setMyAnswer("错误");
				}
			}
		}
	}

}
