/*
 * Shows a scrollable contact list grouped by first letter and reports taps back to the script
 * side. open reads the options and builds Contact entries with fillData, which also sorts them and
 * collects their group letters. It then builds the list, the swipe buttons, the letter index bar
 * and the header, and inserts the layout into the window. Later calls such as reloadData, show,
 * hide and the visibility setters work only on what open created, and return quietly if it has not
 * run. Taps on rows, swipe buttons, the search bar and categories are all reported through the
 * context given to open.
 */
package com.dorrobex.uilistcontactsselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.uilistcontactsselect.widget.SwipeMenu;
import com.dorrobex.uilistcontactsselect.widget.SwipeMenuCreator;
import com.dorrobex.uilistcontactsselect.widget.SwipeMenuItem;
import com.dorrobex.uilistcontactsselect.widget.SwipeMenuListView;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录模块
 */
public class UIListContacts extends UZModule {

	private LetterIndexView mLetterIndexView ;
	private TextView mCenterIndexView ;
	private SwipeMenuListView mContactsListView ;
	private ContactsListAdapter mAdapter ;
	private List<Contact> mContactsList ;
	private UZModuleContext mModuleContext ;
	private CenterTextStyle mCenterTextStyle ;
	private RelativeLayout mContactsLayout ;
	private ImageView inputBarView;//搜索框
	private LinearLayout categaryPanel ;//多个目录栏
	/**
	 * When true, contacts that were already selected at open time ignore taps. open defaults it to
	 * true when the option is absent.
	 */
	private boolean disableSelected = true;
	/**
	 * Filled at the end of open with every contact whose isSelected is true after loading. The
	 * row-click handler checks it together with disableSelected.
	 */
	private ArrayList<Contact> selectedContacts = new ArrayList<>();
	
	public UIListContacts(UZWebView webView) {
		super(webView) ;
	}
	
	/**
	 * Distinct first characters of every contact's phonetic key, plus '$' for the special group.
	 * TreeSet keeps them in char-code order, so '#' (35) comes before '$' (36), and both come
	 * before 'A'. The section numbers sent in events depend on this order.
	 */
	private Set<Character> sections = new TreeSet<>() ;
	/**
	 * Set by fillData when any contact falls under '#'. The click handlers then report '#' as the
	 * last section instead of the first.
	 */
	private boolean hasNumberIndex = false ;
	/**
	 * In single-select mode a row tap clears every other selection, and special-group copies start
	 * unselected.
	 */
	private boolean singleSelect = false ;
	public void jsmethod_open(final UZModuleContext moduleContext) {
		// Order matters here. The centre style and the data must exist before the views are built,
		// insertView needs the letter index view that initContactsViews finds, and the special
		// title is set on the adapter created there.
		singleSelect = moduleContext.optBoolean("singleSelect") ;
		disableSelected = moduleContext.optBoolean("disableSelected", true);
		mModuleContext = moduleContext ;
		mCenterTextStyle = new CenterTextStyle(moduleContext.optJSONObject("alphabeticalIndexStyles")) ;
		initData(moduleContext) ;
		initContactsViews(moduleContext) ;
		insertView(moduleContext) ;
		mAdapter.setSpecialGroupTitle(moduleContext.optString("specialGroupTitle", "本部门同事"));

		// Collected after loading, so only contacts marked checkBoxSelected that also allow
		// checking count as pre-selected.
		for (Contact contact : mContactsList) {
			if (contact.isSelected){
				selectedContacts.add(contact);
			}
		}
	}

	public void jsmethod_close(UZModuleContext moduleContext) {
		if(mContactsLayout != null) {
			// Only the layout is detached. The list and the adapter fields stay set, so reloadData
			// still works on them after close.
			removeViewFromCurWindow(mContactsLayout) ;
			mContactsLayout = null ;
		} 
	}
	
	public void jsmethod_show(UZModuleContext moduleContext){
		if(mContactsLayout != null) {
			mContactsLayout.setVisibility(View.VISIBLE) ;
		}
	}
	
	public void jsmethod_hide(UZModuleContext moduleContext){
		if(mContactsLayout != null) {
			mContactsLayout.setVisibility(View.GONE) ;
		}
	}
	
	public void jsmethod_reloadData(UZModuleContext moduleContext){
		if(mContactsList != null && mAdapter != null) {
			// Clears the same list object that was handed to the adapter and resets the section
			// state. fillData then rebuilds the entries, the sort order and hasNumberIndex from
			// this call's contacts before the adapter redraws.
			mContactsList.clear() ;
			sections.clear() ;
			hasNumberIndex = false ;
			fillData(moduleContext) ;
			mAdapter.notifyDataSetChanged() ;
		}
	}
	
	
	//是否显示搜索框
	public void jsmethod_setInputBarVisible(UZModuleContext moduleContext){
		if(inputBarView == null){
			return;
		}
		// A missing visible flag reads as false and hides the bar.
		if(moduleContext.optBoolean("visible")){
			inputBarView.setVisibility(View.VISIBLE);
		}else{
			inputBarView.setVisibility(View.GONE);
		}
	}
	
	
	//是否显示目录栏
	public void jsmethod_setCategaryPanelVisible(UZModuleContext moduleContext){
		if(categaryPanel == null){
			return;
		}
		if(moduleContext.optBoolean("visible")){
			categaryPanel.setVisibility(View.VISIBLE);
		}else{
			categaryPanel.setVisibility(View.GONE);
		}
	}
	
	//显示复选框
	public void jsmethod_showListSelect(UZModuleContext moduleContext){
		if(mAdapter == null){
			return;
		}
		// A missing selected flag reads as false.
		mAdapter.showSelect(moduleContext.optBoolean("selected"));
		mAdapter.notifyDataSetChanged();
	}

	private void initData(UZModuleContext moduleContext) {
		mContactsList = new ArrayList<Contact>() ;
		fillData(moduleContext) ;
	}

	private void fillData(UZModuleContext moduleContext) {
		// Without a contacts array the list stays empty, but the sort and the section scan below
		// still run.
		JSONArray contacts = moduleContext.optJSONArray("contacts");
		if(contacts != null) {
			int count = contacts.length();
			JSONObject contactJson ;
			for (int i = 0; i < count; i++) {
				contactJson = contacts.optJSONObject(i);
				Contact contact=new Contact();
				String imgPath = contactJson.optString("imgPath") ;
				contact.imgPath = imgPath;
				// Local paths go through makeRealPath. Anything starting with http is kept as a
				// URL, and an empty path stays empty.
				if(!TextUtils.isEmpty(contact.imgPath) && !contact.imgPath.startsWith("http"))
					contact.imgPath=moduleContext.makeRealPath(imgPath);
				contact.isSelected = contactJson.optBoolean("checkBoxSelected"); 
				contact.supportChecked = contactJson.optBoolean("supportChecked",true);
				// A contact that cannot be checked never starts selected, whatever
				// checkBoxSelected says.
				if(!contact.supportChecked){
					contact.isSelected = false;
				}
				contact.imgTitle = contactJson.optString("imgTitle"); 
				contact.imgBackgroundColor = contactJson.optString("imgBackgroundColor", "#fff"); 
				contact.title = contactJson.optString("title"); 
				contact.subTitle = contactJson.optString("subTitle"); 
				
				contact.rightBtns = contactJson.optJSONArray("rightBtns") ;
				// A contact's own buttons win. An absent or empty array falls back to this call's
				// rightBtns, which may itself be null.
				if(contact.rightBtns == null || contact.rightBtns.length() == 0){
					contact.rightBtns = moduleContext.optJSONArray("rightBtns");
				}
				
				
				// The second setName overrides the first, so the stored name is always the title.
				contact.setName(contactJson.optString("remark" ,contactJson.optString("name")));
				contact.setName(contact.title);
				String phonetic = contactJson.optString("phonetic");
				
				// optString gives an empty string for a missing key, so the isEmpty test is what
				// picks the derived-key branch.
				if(phonetic==null||phonetic.isEmpty()){
					
					// An empty title sorts under '#'.
					String sortString= (contact.title.isEmpty() ? "#" : contact.title).toUpperCase();
					// A Latin first letter keeps the whole upper-cased title as the key, so
					// 'alice' becomes 'ALICE'. Any other first character is looked up in pinyin4j,
					// and the upper case of its first reading is used. A character with no
					// reading, such as a digit, goes to '#'.
					if(sortString.charAt(0) >= 'A' && sortString.charAt(0) <= 'Z'){
						contact.setPhonetic(sortString) ;
					}else{
						String spellingArray[] = PinyinHelper.toHanyuPinyinStringArray((sortString.toUpperCase(Locale.getDefault())).charAt(0));
						if(spellingArray!=null&&spellingArray.length>0){
							contact.setPhonetic(spellingArray[0].toUpperCase()) ; 
						}else{
							contact.setPhonetic("#") ;
						}
					}
				}else{
					// A supplied phonetic is cut to its first character and upper-cased, so
					// 'zhang' becomes 'Z'.
					contact.setPhonetic(String.valueOf(contactJson.optString("phonetic").charAt(0)).toUpperCase()) ;
				}
				
				contact.setPosition(contactJson.optString("position"));
				contact.setRemark(contactJson.optString("dept_name")) ;
				contact.setContact(contactJson);
				mContactsList.add(contact);
				// Every first character seen becomes a section. This happens before the
				// special-group step below rekeys the original entry to '$'.
				sections.add(contact.getPhonetic().charAt(0)) ;
				
				//特殊分组，本部门同事分组
				if (contactJson.optBoolean("isInSpecialGroup")) {
					// The clone is taken before the original is rekeyed to '$', so a special-group
					// member is listed twice. In single-select mode the clone's selection is
					// dropped so that only one copy can start checked.
					Contact specialContact = contact.clone();
					if (specialContact.isSelected && singleSelect){
						specialContact.isSelected = false;
					}
					mContactsList.add(specialContact);
					contact.setPhonetic("$") ;
					sections.add('$') ;
				}
			}
			
		}
		
		// Sorting runs after every entry, '$' entries included, has been added. The positions used
		// by the adapter and the click handlers come from this order.
		Collections.sort(mContactsList , new ContactComparator());
		for(Character ch : sections) {
			getRealIndex(ch , mContactsList) ;
			// A '#' section switches the click callbacks to the numbering that puts '#' last.
			if(ch == '#') {
				hasNumberIndex = true ;
			}
		}
		
	}

	/**
	 * Scans the list from the start for the first contact whose key begins with c, ignoring case.
	 * Returns -1 when no contact matches.
	 */
	public int getRealIndex(Character c , List<Contact> contactsList) {
		for(int i = 0; i < contactsList.size(); i ++) {
			Contact contact = contactsList.get(i) ;
			if (c == contact.getPhonetic().toUpperCase(Locale.getDefault()).charAt(0))
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the character's position in the TreeSet's ascending order, or -1 if it is not a
	 * section. With sections {#, A, B}, 'B' gives 2.
	 */
	public int getSectionIndex(int sectionCharcter) {
		for(int i = 0 ; i < sections.toArray().length ; i ++) {
			if(sectionCharcter == (Character)sections.toArray()[i]) {
				return i ;
			}
		}
		return -1 ;
	}

	private void initContactsViews(final UZModuleContext moduleContext) {
		// The menu creator below builds its items only from this call-level array, so every row
		// gets the same buttons.
		final JSONArray rightBtns = moduleContext.optJSONArray("rightBtns");
		final ItemStyle itemStyle = new ItemStyle(moduleContext);	//item样式
		// A second open replaces the layout of the first.
		jsmethod_close(moduleContext) ;
		int id = UZResourcesIDFinder.getResLayoutID("mo_ui_list_contacts") ;
		mContactsLayout = (RelativeLayout) View.inflate(context(), id, null) ;
		// A 'show' event is sent each time the layout attaches to a window. The boolean overload
		// of callBack sends only eventType for any event other than 'click'.
		mContactsLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewDetachedFromWindow(View v) {}
			public void onViewAttachedToWindow(View v) {
				callBack("show",null,0,0,null,false);
			}
		});
		mContactsListView = (SwipeMenuListView) mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("list_view")) ;
		int bgColor = UZUtility.parseCssColor(moduleContext.optString("backgroundColor", "#fff"));
		mContactsListView.setBackgroundColor(bgColor);
		boolean headHidden = moduleContext.optBoolean("headHidden");
		mAdapter = new ContactsListAdapter(mContactsList, context(),itemStyle,headHidden) ;
		mContactsListView.setAdapter(mAdapter , itemStyle) ;
		//添加侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				if(rightBtns != null){
					for(int i =0;i<rightBtns.length();i++){
						JSONObject btn =  rightBtns.optJSONObject(i);
						SwipeMenuItem openItem = new SwipeMenuItem(context());
						openItem.setBackground(new ColorDrawable(UZUtility.parseCssColor(btn.optString("bgColor", "#388e8e"))));
						// Each button is 90 dp wide, with an 18-size white title. A button without
						// bgColor uses #388e8e.
						openItem.setWidth(UZUtility.dipToPix(90));
						openItem.setTitle(btn.optString("title"));
						openItem.setTitleSize(18);
						openItem.setTitleColor(Color.WHITE);
						menu.addMenuItem(openItem);
					}
				}
			}
			
		};
		mContactsListView.setMenuCreator(creator);
		mContactsListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				Contact contact = mContactsList.get(position) ;
				char section = contact .getPhonetic().toUpperCase(Locale.getDefault()).charAt(0);
				// A '$' key is reported as the special group's title.
				String key = contact.getKey();
				if("$".equals(key)){
					key = mAdapter.getSpecialGroupTitle();
				}
				// When '#' exists it is reported as the last section. With sections {#, A, B}, '#'
				// reports 2, 'A' reports 1 minus 1 = 0 and 'B' reports 1. Without '#', the TreeSet
				// position is sent as it is.
				if(hasNumberIndex) {
					if(section == '#') {
						callBack("clickRightBtn",key,sections.size() -1,contact.getIndex(),contact.getContact(),index);
					}else {
						callBack("clickRightBtn",key,getSectionIndex(section) - 1,contact.getIndex(),contact.getContact(),index);
					}
				} else {
					callBack("clickRightBtn",key , getSectionIndex(section) ,contact.getIndex(),contact.getContact(),index);
				}
				return false;
			}
		});
		mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view added at the end of initContactsViews, so list
				// positions are one higher than list indexes.
				Contact contact = mContactsList.get(position-1) ;
				//禁用时，打开时已选中的联系人不可再点击
				if(selectedContacts.contains(contact) && disableSelected){
					return;
				}

				char section = contact .getPhonetic().toUpperCase(Locale.getDefault()).charAt(0);
				if(contact.supportChecked){
					//单选体现在此时，已有的选中设为不选中
					if(singleSelect){
						for (Contact each : mContactsList) {
							each.isSelected=false;
						}
					}
					if(contact.isSelected){
						contact.isSelected = false ;
					}else{
						contact.isSelected = true ;
					}
					mAdapter.notifyDataSetChanged();
				}
				// Contacts that cannot be checked still send a click event, carrying their
				// unchanged isSelected.
				if(hasNumberIndex) {
					String key = contact.getKey();
					if("$".equals(key)){
						key = mAdapter.getSpecialGroupTitle();
					}
					if(section == '#') {
						// Uses the same numbering as the swipe handler, with '#' reported as the
						// last section.
						callBack("click",key,sections.size() -1,contact.getIndex(),contact.getContact(),contact.isSelected);
					} else {
						callBack("click",key,getSectionIndex(section) - 1,contact.getIndex(),contact.getContact(),contact.isSelected);
					}
					
				} else {
					String key = contact.getKey();
					if("$".equals(key)){
						key = mAdapter.getSpecialGroupTitle();
					}
					callBack("click",key , getSectionIndex(section) ,contact.getIndex(),contact.getContact(),contact.isSelected);
				}
				
			}
		}); 
		
		mLetterIndexView = (LetterIndexView) mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("letter_index")) ;
		
		mCenterIndexView = (TextView)mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("center_index"));
		// Posted so it runs after layout, when the index view's layout params exist. The bar then
		// grows by getPerTextHeight.
		mCenterIndexView.post(new Runnable() {
			@Override
			public void run() {
				mLetterIndexView.getLayoutParams().height += mLetterIndexView.getPerTextHeight();
			}
		});
		
		
		mLetterIndexView.setAlphabetColor(UZUtility.parseCssColor(itemStyle.alphabetColor));
		mLetterIndexView.setAlphabetSize(itemStyle.alphabetSize);
		mLetterIndexView.setSelectedBgColor(itemStyle.sectionIndexTrackingBgColor);
		mLetterIndexView.setNormalBgColor(itemStyle.sectionIndexBgColor);
		
		mCenterIndexView.setBackgroundDrawable(iconBackground());
		mLetterIndexView.setTextViewDialog(mCenterIndexView);  
		mLetterIndexView.setUpdateListView(new LetterIndexView.UpdateListView() {
			public void updateListView(String name) {
				// The letter's char code is the section id passed to the adapter, so 'C' becomes
				// 67.
				int section = name.charAt(0);
				// The list's header view comes before the contacts; a letter with no group is -1.
				int position = mAdapter.getPositionForSection(section);
				if(position >= 0) mContactsListView.setSelection(position + mContactsListView.getHeaderViewsCount());
			}
		});
		//居中设置
		if(mCenterTextStyle != null){
			configCenterText(mCenterIndexView,
					mCenterTextStyle.size,
					mCenterTextStyle.bgColor,
					mCenterTextStyle.corner,
					mCenterTextStyle.alphaFontSize,
					mCenterTextStyle.alphaColor);
		}
		
		//索引设置
		JSONObject styles = moduleContext.optJSONObject("styles");
		if(styles != null){
			JSONObject indexer = styles.optJSONObject("indexer");
			if(indexer != null){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLetterIndexView.getLayoutParams();
				// The margins are given in dp and default to 0 when absent.
				lp.topMargin = UZUtility.dipToPix(indexer.optInt("marginTop"));
				lp.bottomMargin = UZUtility.dipToPix(indexer.optInt("marginBottom"));
			}
		}
		mContactsListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// setScrolledTop is true only while the first row is the top visible item and the
				// list sits at the top of its parent.
				if(firstVisibleItem == 0 && mContactsListView.getTop() == 0){
					mContactsListView.setScrolledTop(true);
				}else{
					mContactsListView.setScrolledTop(false);
				}
				// Subtracting the header count maps a list position to an adapter position. max
				// keeps it at 0 while the header is still visible.
				int section = mAdapter.getSectionForPosition(Math.max(firstVisibleItem - mContactsListView.getHeaderViewsCount(), 0));
				mLetterIndexView.updateLetterIndexView(section);
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
		});
		
		int headId = UZResourcesIDFinder.getResLayoutID("header_layout") ;
		View headerView = View.inflate(context(), headId, null) ;
		// Added after setAdapter. This header is what makes row-click positions one higher than
		// list indexes.
		mContactsListView.addHeaderView(headerView) ;
		mContactsListView.setDivider(null);//去除listView 自带分割线
		initHeader(headerView, new Config(moduleContext), moduleContext);

	}
	
	/**
	 * Sizes and places the search-bar image and the category panel from Config values. Their taps
	 * are sent as events through the context given to open.
	 */
	public void  initHeader(View headerView, Config config,final UZModuleContext uzContext){

		inputBarView = (ImageView) headerView.findViewById(UZResourcesIDFinder.getResIdID("inputBar"));
        LinearLayout.LayoutParams inputBarLp = (LinearLayout.LayoutParams) inputBarView.getLayoutParams();
        inputBarLp.height = config.inputBarH; 
        inputBarLp.leftMargin =  config.inputBarMarginLeft;
        inputBarLp.rightMargin = config.inputBarMarginRight;
        inputBarLp.topMargin = config.inputBarMarginTop;
        Bitmap bmp = UZUtility.getLocalImage(config.inputBarImg);
        inputBarView.setImageBitmap(bmp);
        inputBarView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("eventType", "clickInputBar");
					uzContext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
        
        categaryPanel = (LinearLayout) headerView.findViewById(UZResourcesIDFinder.getResIdID("categaryPanel"));
        categaryPanel.setBackgroundColor(UZUtility.parseCssColor(config.cpBg));
        LinearLayout.LayoutParams categaryPalLp = (LinearLayout.LayoutParams) categaryPanel.getLayoutParams();
        categaryPanel.setPadding(config.cpMarginL, 0, config.cpMarginR, 0);
        categaryPalLp.topMargin = config.cpMarginT;
        for(int i = 0 ; i < config.categarys.size() ; i ++){
        	// Copied into a final local so that each listener reports its own category index.
        	final int index = i ;
        	LinearLayout item = createCategaryItem(config,config.categarys.get(i).imagePath,config.categarys.get(i).text);
        	// Each item gets a quarter of the screen width left after the panel's side padding. A
        	// width of 1080 with paddings of 30 and 30 gives 255 per item, so four items fit per
        	// row.
        	int width = ViewUtil.getScreenWidth(context()) - config.cpMarginL  - config.cpMarginR;
        	item.setLayoutParams(new LinearLayout.LayoutParams(width/4, LinearLayout.LayoutParams.MATCH_PARENT));
        	item.setGravity(Gravity.CENTER);
        	categaryPanel.addView(item);
        	
        	item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("eventType", "clickCategary");
						ret.put("categaryIndex", index);
						uzContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
        	
        }
        
	}
	
	/**
	 * Builds a vertical item: a square icon of cpIconSize, with a centred label below it spaced by
	 * cpTextMarginT.
	 */
	public LinearLayout createCategaryItem(Config config,String imgPath,String text){
		LinearLayout panelItem = new LinearLayout(context());
        panelItem.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(config.cpIconSize, config.cpIconSize);
        lpImg.gravity = Gravity.CENTER_HORIZONTAL;
        ImageView icon = new ImageView(context());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setLayoutParams(lpImg);
        Bitmap bmp = UZUtility.getLocalImage(imgPath);
        icon.setImageBitmap(bmp);
        
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpText.topMargin = config.cpTextMarginT;
        lpText.gravity = Gravity.CENTER_HORIZONTAL;
        TextView categary = new TextView(context());
        categary.setTextColor(UZUtility.parseCssColor(config.cpTextColor));
        categary.setTextSize(config.cpTextSize);
        categary.setLayoutParams(lpText);
        categary.setText(text);
        
        panelItem.addView(icon);
        panelItem.addView(categary);
        
        return panelItem;
	}
	
	/**
	 * Only 'click' events carry key, section, index, contact and checkBoxSelected. Other events,
	 * such as 'show', send eventType alone.
	 */
	private void callBack(String eventType,String key,int section,int index,JSONObject contact,boolean checked) {
		JSONObject ret = new JSONObject() ;
		try {
			if(eventType.equals("click")){
				ret.put("key", key);
				ret.put("section",section);
				ret.put("index", index);
				ret.put("contact", contact);
				ret.put("checkBoxSelected", checked);
			}

			ret.put("eventType", eventType);
			mModuleContext.success(ret, false) ;
		} catch (JSONException e) {
			e.printStackTrace() ;
		}
	}
	
	/**
	 * Used for swipe buttons. It always sends the full payload plus rightBtnIndex, the tapped
	 * button's position in the menu.
	 */
	public void callBack(String eventType,String key,int section,int index,JSONObject contact,int btnIndex){
		JSONObject ret = new JSONObject() ;
		try {
			ret.put("key", key);
			ret.put("section",section);
			ret.put("index", index);
			ret.put("contact", contact);
			ret.put("eventType", eventType);
			ret.put("rightBtnIndex", btnIndex);
			mModuleContext.success(ret, false) ;
		} catch (JSONException e) {
			e.printStackTrace() ;
		}
	}

	private void insertView(UZModuleContext moduleContext) {
		// fixedOn is passed on as the alignment target, and the layout params come from rect.
		String alignTo = moduleContext.optString("fixedOn");
		RelativeLayout.LayoutParams params = createLayoutParams(moduleContext);
		insertViewToCurWindow(mContactsLayout, params, alignTo, true);
	}

	private RelativeLayout.LayoutParams createLayoutParams(UZModuleContext moduleContext) {
		int ltX = 0;
		int ltY = 0;
		JSONObject rect = moduleContext.optJSONObject("rect");
		int w = getWindowWidth((Activity) context());
		// With no rect, the width defaults to the window width in dp and the height to two thirds
		// of it, so 360 gives 240.
		int h = (int) (w * (2.0 / 3));
		if (rect != null) {
			ltX = rect.optInt("x", ltX);
			ltY = rect.optInt("y", ltY);
			// Each rect key overrides only its own default.
			w = rect.optInt("w", w);
			h = rect.optInt("h", h);
		}
		// The index view height treats h as dp and converts it to pixels.
		mLetterIndexView.setIndexViewHeight(UZUtility.dipToPix(h));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.setMargins(ltX, ltY, 0, 0);
		return params;
	}

	private int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Returned in dp, the same unit as the rect values.
		return UZCoreUtil.pixToDip(dm.widthPixels);
	}

	/**
	 * Create the background drawable for the center index view.
	 */
	private Drawable iconBackground() {
		int bg = UZUtility.parseCssColor("#cccccccc");
		ShapeDrawable d = new ShapeDrawable();
		d.setBounds(0, 0, 5, 5);
		Shape circle = new OvalShape();
		// Sets a translucent grey circle sized 80 dp across.
		circle.resize(UZUtility.dipToPix(80), UZUtility.dipToPix(80));
		d.getPaint().setColor(bg);
		d.setShape(circle);
		return d;
	}
	
	public void configCenterText(
		TextView view,
		int size,
		int bgColor,
		int corner,
		int alphaFontSize,
		int alphaColor){
		// size and corner arrive already in pixels from CenterTextStyle. alphaFontSize goes to
		// setTextSize, which reads it as sp.
		view.getLayoutParams().width = size;
		view.getLayoutParams().height = size;
		GradientDrawable draw = new GradientDrawable();  
		draw.setColor(bgColor);
		draw.setCornerRadius(corner);
		view.setBackgroundDrawable(draw);
		view.setTextColor(alphaColor);
		view.setTextSize(alphaFontSize);
	}
	class CenterTextStyle{
		int size; //60
		int bgColor; //"rgba(69,69,69,0.7)"
		int corner; //30
		int alphaFontSize; //20
		int alphaColor; //"#000"
		public CenterTextStyle(JSONObject obj){
			// Defaults are set first, so a missing alphabeticalIndexStyles object still gives a 60
			// dp grey rounded box with black 20 sp letters.
			size = UZUtility.dipToPix(60);
			bgColor = UZUtility.parseCssColor("rgba(69,69,69,0.7)");
			corner = UZUtility.dipToPix(30);
			alphaFontSize = 20;
			alphaColor = Color.BLACK;
			if(obj == null){
				return ;
			}
			// Each key falls back to its own default. size and corner are given in dp and
			// converted, while alphaFontSize is kept as it is.
			size = UZUtility.dipToPix(obj.optInt("size", 60));
			bgColor = UZUtility.parseCssColor(obj.optString("bgColor","rgba(69,69,69,0.7)"));
			corner = UZUtility.dipToPix(obj.optInt("corner", 30));
			alphaFontSize = obj.optInt("alphaFontSize", 20);
			alphaColor = UZUtility.parseCssColor(obj.optString("alphaColor","#000"));
		}
	}
}
