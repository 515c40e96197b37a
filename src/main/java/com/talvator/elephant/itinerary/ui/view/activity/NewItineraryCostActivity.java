/*
 * Shows an itinerary's costs as an expandable three-level list: day, cost category, then item.
 * onCreate wires the views and the adapter and calls loadData. loadData fetches the cost model on
 * a single-thread pool and rebuilds costModels on that worker, then posts OK or FAILED to the
 * handler. On the main thread the handler fills the summary texts and appends the day rows. Row
 * taps insert into or remove from treeListViewModels, the list the adapter shows, or they open a
 * cost setting screen. A result code of 10 from such a screen clears the list and loads it again.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.RoadBookCostLab;
import com.talvator.elephant.itinerary.business.impl.RoadBookCostImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.CostItemModel;
import com.talvator.elephant.itinerary.model.ItineraryConsumeViewModel;
import com.talvator.elephant.itinerary.model.OtherFeeModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.TrafficFeeModel;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryCostTreeAdpter;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.util.GlobalEnumRecognise;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewItineraryCostActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * One flattened list row. parentId is the day index, and childId is the category's index
	 * within that day (-1 on day rows). Item rows (type 3) keep the childId of their category.
	 */
	public class TreeListViewModel {
		/**
		 * 是否已展开
		 */
		public boolean isExpand; 
		/**
		 * 类型 1：父节点 2：子节点  3:孙子
		 */
		public short type;
		/**
		 * 节点标题
		 */
		public String title;
		/**
		 * 父节点索引
		 */
		public int parentId;
		/**
		 * 子节点索引
		 */
		public int childId;
		/**
		 * 总计花费
		 */
		public double totalCost;
		/**
		 * 如果是孙子 则有个人数
		 */
		public int count;
		
		/**
		 * 孙子价格
		 */
		public  double price;
		
		/**
		 * Set by getChildList only for category rows whose item list is non-null and non-empty;
		 * only then does tapping the category row expand it.
		 */
		public boolean hasChild;
	}
	
	/**
	 * 父级元数据
	 *  存储一天的所有旅游子项
	 */
	public class ParentModel {
		/**
		 * Filled by getChildModels in a fixed order, so an index here is a category code: 0–3 for
		 * the cost item categories, then 4 fuel, 5 traffic and 6 other fees when the day has a
		 * traffic fee.
		 */
		public List<ChildModel> childModels;
		
		/**
		 * 一天的花费
		 * @return
		 */
		public double getDayCost(){
			// Sums the category costs, e.g. 120.00 + 0.00 + 45.50 + 0.00 = 165.50; each ChildModel
			// built in this class has its cost set.
			double total=0.00;
			if(childModels!=null){
				for (ChildModel childModel : childModels) {
					total+=childModel.cost;
				}
			}
			return total;
		}
	}
	
	public class ChildModel{
		/**
		 * 旅游子项名称
		 */
		public String name;
		/**
		 * 旅游子项花费
		 */
		public Double cost;
		
		/**
		 * Left null on the fuel category, and on the other-fees category when there are no fees;
		 * getGrandChildList then returns null.
		 */
		public List<GroundChildModel> groundChildModels;
	}
	
	public class GroundChildModel{
		/**
		 * 单项名称
		 */
		public String item;
		
		/**
		 * 人数
		 */
		public int members;
		/**
		 * 单项花费
		 */
		public double amount;
		
		/**
		 * The item row's total, e.g. 3 members × 50.00 = 150.00.
		 */
		public double getTotal(){
			return this.members*this.amount;
		}
	}
	
	/**
	 * The what codes the loading worker sends to the handler.
	 */
	private final int OK=0x01;
	private final int FAILED=0x02;
	private Context mContext;
	private ListView mListView;
	private List<ParentModel> costModels;
	private RoadBookCostLab roadBookCostLab;
	private CustomProgressDialog customProgressDialog;
	/**
	 * "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 1234.5 becomes
	 * "1234.50" and 0.5 becomes "0.50".
	 */
	private DecimalFormat format=new DecimalFormat("#0.00");
	private TextView mTotalCostView;
	private ItineraryCostTreeAdpter treeAdpter;
	/**
	 * Backing list handed to the adapter in onCreate, so every insert or remove here is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<TreeListViewModel> treeListViewModels=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
	private RadioButton mBcakView;
	private TextView mCarCountView;
	private TextView mPersonCountView;
	/**
	 * Last model loaded with success; it is sent to the cost setting screens, and openCostSetting
	 * does nothing while it is null.
	 */
	private RoadBookCostModel costModel;
	/**
	 * Built with the no-argument constructor during activity construction, so messages are handled
	 * on the main thread, where views may be touched.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OK:
				// By the time OK arrives, the worker has already rebuilt costModels, so
				// getParentList reads finished data.
				RoadBookCostModel roadBookCostModel=(RoadBookCostModel) msg.obj;
				if(roadBookCostModel!=null){
					costModel=roadBookCostModel;
				
					bindData(roadBookCostModel);
					// Appends the day rows in collapsed form; on a reload, onActivityResult has
					// cleared the list first, so rows are not doubled.
					treeListViewModels.addAll(getParentList());
					treeAdpter.notifyDataSetChanged();
					
					if(customProgressDialog!=null){
						customProgressDialog.dismiss();
					}
				}
				break;
			
			case FAILED:
				if(customProgressDialog!=null){
					customProgressDialog.dismiss();
				}
				TalvatorToast.makeTalvatorToastBottom(mContext, "获取数据失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_itinerary_cost);
		mContext=this;
		roadBookCostLab=new RoadBookCostImpl(mContext);
		findViewById();
		
		treeAdpter=new ItineraryCostTreeAdpter(this, 0, treeListViewModels);
		mListView.setAdapter(treeAdpter);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		
		// The same extra is read again in openCostSetting and onActivityResult.
		String itineraryId=getIntent().getStringExtra("itinerary_id");
		loadData(itineraryId);
	}

	/**
	 * With no network it shows a toast and returns before the dialog or the fetch, so the list
	 * keeps whatever it held, which is empty after a reload cleared it.
	 */
	public void loadData(final String itineraryId){
		if(!NetworkHelper.isNetworkConnected(this)){
			NetworkHelper.notNetWorkToast(this);
			return;
		}
		
		// The dialog is created once and reused on every reload.
		if(customProgressDialog==null){
			customProgressDialog=CustomProgressDialog.createDialog(this);
		}
		customProgressDialog.show();
		
		// Fetching and parsing run off the main thread; only the handler touches views.
		ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
			@Override
			public void run() {
				RoadBookCostModel roadBookCostModel=roadBookCostLab.getOtherRoadBookCostData(itineraryId);
				if (roadBookCostModel!=null) {
					analysisCostData(roadBookCostModel.getConsumeList());
				}
				Message message=Message.obtain();
				message.obj=roadBookCostModel;
				// A null model from the server becomes FAILED, which dismisses the dialog and
				// toasts.
				message.what=roadBookCostModel==null?FAILED:OK;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Each lookup is guarded by a null check, so a repeated call does not look views up or
	 * register listeners again.
	 */
	private void findViewById(){
		if (mListView==null) {
			mListView=(ListView) findViewById(R.id.tree_listView);
		}
		
		if(mTotalCostView==null){
			mTotalCostView=(TextView) findViewById(R.id.total_cost);
		}
		
		if(mBcakView==null){
			mBcakView=(RadioButton) findViewById(R.id.itinerary_cost_back);
			mBcakView.setOnClickListener(this);
		}
		
		if(mCarCountView==null){
			mCarCountView=(TextView) findViewById(R.id.car_count);
		}
		
		if(mPersonCountView==null){
			mPersonCountView=(TextView) findViewById(R.id.person_count);
		}
	}
	
	/**
	 * With a summary, the total shown is total cost × people, e.g. 250.00 × 4 gives
	 * "总费用:￥1000.00". Without one, it shows one car and one person and the unmultiplied total.
	 */
	private void bindData(RoadBookCostModel roadBookCostModel){
		if(roadBookCostModel.getConsumeSummary()!=null){
			mCarCountView.setText(roadBookCostModel.getConsumeSummary().getCarNumber()+"辆");
			mPersonCountView.setText(roadBookCostModel.getConsumeSummary().getPeopleNumber()+"人");
			mTotalCostView.setText("总费用:￥"+format.format(roadBookCostModel.getTotalCost()*roadBookCostModel.getConsumeSummary().getPeopleNumber()));
		}else{
			mCarCountView.setText("1辆");
			mPersonCountView.setText("1人");
			mTotalCostView.setText("总费用:￥"+format.format(roadBookCostModel.getTotalCost()));
		}
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onClick(View v) {
		// Only the back radio button registers this listener.
		switch (v.getId()) {
		case R.id.itinerary_cost_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is later used as an index into treeListViewModels, so the adapter's order must
		// match that list.
		TreeListViewModel itemModel=(TreeListViewModel) parent.getAdapter().getItem(position);
		switch (itemModel.type) {
		// Collapsing a day removes every non-day row with its parentId, both categories and their
		// opened items, so nested expansions close as well.
		case 1:
			int parentId=itemModel.parentId;
			if(itemModel.isExpand){
				List<TreeListViewModel> temps=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
				for (TreeListViewModel treeListViewModel : treeListViewModels) {
					if(treeListViewModel.parentId==parentId&&treeListViewModel.type!=1){
						temps.add(treeListViewModel);
					}
				}
				treeListViewModels.removeAll(temps);
				itemModel.isExpand=false;
				treeAdpter.notifyDataSetChanged();
			}else{
				// Inserts fresh, collapsed category rows directly below the day row.
				List<TreeListViewModel> temps=getChildList(parentId);
				if(temps!=null){
					treeListViewModels.addAll(position+1, temps);
				}
				itemModel.isExpand=true;
				treeAdpter.notifyDataSetChanged();
			}
			break;
		// A category with items toggles them. An empty category with code 0–4 opens a screen: 4
		// (fuel) goes to the fuel update screen, and 0–3 go to the add screen. Codes 5 and 6
		// without items do nothing.
		case 2:
			if(itemModel.hasChild){
				int childParentId=itemModel.parentId;
				int childId=itemModel.childId;
				if(itemModel.isExpand){
					List<TreeListViewModel> temps=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
					for (TreeListViewModel treeListViewModel: treeListViewModels) {
						// Removes only the item rows of this day and this category.
						if(treeListViewModel.childId==childId&&treeListViewModel.parentId==childParentId&&treeListViewModel.type==3){
							temps.add(treeListViewModel);
						}
					}
					treeListViewModels.removeAll(temps);
					itemModel.isExpand=false;
					treeAdpter.notifyDataSetChanged();
				}else{
					List<TreeListViewModel> temps=getGrandChildList(childParentId, childId);
					if(temps!=null){
						treeListViewModels.addAll(position+1, temps);
					}
					itemModel.isExpand=true;
					treeAdpter.notifyDataSetChanged();
				}
			}else if(itemModel.childId<=4){
				openCostSetting(itemModel.childId==4?CostSettingUpdateOilActivity.class:CostSettingAddActivity.class, itemModel, position);
			}
			break;
			
		case 3:
			// Item rows of categories 0–3 open the item update screen, and traffic (5) and other
			// fees (6) open the traffic update screen.
			openCostSetting(itemModel.childId<4?CostSettingUpdateActivity.class:CostSettingUpdateTrafficActivity.class, itemModel, position);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a cost setting screen for the tapped row's day: adding a cost from an empty category,
	 * changing the fuel, or changing an item (category 0 to 3), a traffic fee (5) or another fee
	 * (6). "position" is the item's index in the day's CostItems, or the traffic screen's fee index
	 * (0 plane, 1 train, 2 toll, 3 bus, 4 on the other fees). The screen answers with result code 10.
	 */
	private void openCostSetting(Class<?> screen, TreeListViewModel itemModel, int position) {
		if (costModel == null) {
			return;
		}
		// k: the row's index among its category's items, counted back to the category row.
		int k = 0;
		// It relies on a category row directly above its items. Example: rows [day, category,
		// item, item, item] with position 4 tapped: rows 3 and 2 are items, row 1 is not, so k =
		// 2. For day and category rows k stays 0.
		while (itemModel.type == 3 && treeListViewModels.get(position - k - 1).type == 3) {
			k++;
		}
		int index = k;
		// A day's CostItems mix categories, so the loop finds the index of the k-th item with this
		// category; k-- runs only when the category matches. Example: categories [1,0,1,0] and k =
		// 1 give index 3.
		if (itemModel.type == 3 && itemModel.childId < 4) {
			List<CostItemModel> items = costModel.getConsumeList().get(itemModel.parentId).getCostItems();
			for (index = 0; index < items.size(); index++) {
				if (items.get(index).getCategory() == itemModel.childId && k-- == 0) {
					break;
				}
			}
		} else if (itemModel.childId == 5) {
			// The rows are train, plane, bus, toll.
			index = new int[] {1, 0, 3, 2}[k];
		} else if (itemModel.childId == 6) {
			// Other fees follow the four traffic fees, e.g. the third other fee (k = 2) gives
			// index 6.
			index = 4 + k;
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra("dayIndex", String.valueOf(itemModel.parentId));
		intent.putExtra("itineraryId", getIntent().getStringExtra("itinerary_id"));
		intent.putExtra("roadBookCostModel", costModel);
		// Day and position are passed as strings; for category rows the position is "0".
		intent.putExtra("position", String.valueOf(index));
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cost setting screen saved: the page shows again what the server now holds, as on opening.
		if (resultCode == 10 && data != null && data.getSerializableExtra("roadBookCostModel") != null) {
			// Clearing and notifying first leaves the list empty while reloading, and all expanded
			// states are lost.
			treeListViewModels.clear();
			treeAdpter.notifyDataSetChanged();
			loadData(getIntent().getStringExtra("itinerary_id"));
		}
	}

	/**
	 * 获取第三层结构
	 * @param parentId
	 * @param childId
	 * @return
	 */
	private List<TreeListViewModel> getGrandChildList(int parentId,int childId){
		// Returns null for the fuel category, whose item list is null; the caller then inserts
		// nothing.
		List<GroundChildModel> groundChildModels=costModels.get(parentId).childModels.get(childId).groundChildModels;
		List<TreeListViewModel> groundChildTreeModels=null;
		if(groundChildModels==null){
			return groundChildTreeModels;
		}else{
			groundChildTreeModels=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
		}
		int index=0;
		for (GroundChildModel groundChildModel : groundChildModels) {
			TreeListViewModel treeListViewModel=new TreeListViewModel();
			treeListViewModel.isExpand=false;
			treeListViewModel.type=3;
			treeListViewModel.title=groundChildModel.item;
			treeListViewModel.totalCost=groundChildModel.getTotal();
			treeListViewModel.count=groundChildModel.members;
			treeListViewModel.price=groundChildModel.amount;
			treeListViewModel.childId=childId;
			treeListViewModel.parentId=parentId;
			// index always equals the list size here, so this appends.
			groundChildTreeModels.add(index, treeListViewModel);
			index++;
		}
		return groundChildTreeModels;
	}
 	
	private List<TreeListViewModel> getChildList(int parentIndex){
		// childId is the row's index in the day's childModels, so it doubles as the category code
		// that onItemClick and openCostSetting test.
		List<ChildModel> childModels=costModels.get(parentIndex).childModels;
		List<TreeListViewModel> childTreeModels=null;
		if(childModels==null){
			return childTreeModels;
		}else{
			childTreeModels=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
		}
		int index=0;
		for (ChildModel childModel : childModels) {
			TreeListViewModel treeListViewModel=new TreeListViewModel();
			treeListViewModel.isExpand=false;
			treeListViewModel.type=2;
			treeListViewModel.title=childModel.name;
			treeListViewModel.totalCost=childModel.cost;
			treeListViewModel.childId=index;
			treeListViewModel.parentId=parentIndex;
			treeListViewModel.hasChild=childModel.groundChildModels==null||childModel.groundChildModels.size()==0?false:true;
			childTreeModels.add(index, treeListViewModel);
			index++;
		}
		return childTreeModels;
	}
	/**
	 * 获取父级结构树
	 * @return
	 */
	private List<TreeListViewModel> getParentList(){
		// Day titles are 1-based, e.g. index 0 becomes "第1天"; childId -1 marks day rows.
		List<ParentModel> costModels=this.costModels;
		List<TreeListViewModel> parentTreeModels=null;
		if(costModels==null){
			return parentTreeModels;
		}else{
			parentTreeModels=new ArrayList<NewItineraryCostActivity.TreeListViewModel>();
		}
		int index=0;
		for (ParentModel parentModel : costModels) {
			TreeListViewModel treeListViewModel=new TreeListViewModel();
			treeListViewModel.isExpand=false;
			treeListViewModel.type=1;
			treeListViewModel.title="第"+(index+1)+"天";
			treeListViewModel.totalCost=parentModel.getDayCost();
			treeListViewModel.childId=-1;
			treeListViewModel.parentId=index;
			parentTreeModels.add(index, treeListViewModel);
			index++;
		}
		return parentTreeModels;
	}
	
	/**
	 * 将从服务器获取的数据解析成想要的结构
	 * @param mConsumeList
	 * @return
	 */
	private List<ParentModel> analysisCostData(List<ItineraryConsumeViewModel> mConsumeList) {
		// Each call replaces costModels with one ParentModel per consume entry, in order, so a day
		// index here matches getConsumeList().get(parentId) in openCostSetting. A null or empty
		// list yields no days.
		costModels=new ArrayList<NewItineraryCostActivity.ParentModel>();
		if (mConsumeList!=null&&mConsumeList.size()>0) {
			for (ItineraryConsumeViewModel itineraryConsumeViewModel : mConsumeList) {
				ParentModel parentModel=new ParentModel();
				parentModel.childModels=getChildModels(itineraryConsumeViewModel.getCostItems(), itineraryConsumeViewModel.getTrafficFee());
				costModels.add(parentModel);
			}
		}
		return costModels;
	}
	
	/**
	 * Items are split by category 0–3, and any other category is dropped. The four simple
	 * categories are added even when empty. Fuel, traffic and other fees are added only when the
	 * day has a traffic fee, so days without one have four categories.
	 */
	private List<ChildModel> getChildModels(List<CostItemModel> costItems,TrafficFeeModel trafficFeeModel){
		
		List<ChildModel> childModels=new ArrayList<ChildModel>();
		List<CostItemModel> hotelCostModels=new ArrayList<CostItemModel>();
		List<CostItemModel> cateCostModels=new ArrayList<CostItemModel>();
		List<CostItemModel> scenicCostModels=new ArrayList<CostItemModel>();
		List<CostItemModel> otherCostModels=new ArrayList<CostItemModel>();
		
		if(costItems!=null){
			for (CostItemModel costItem : costItems) {
				switch (costItem.getCategory()) {
				case 0:
					scenicCostModels.add(costItem);
					break;
				case 1:
					hotelCostModels.add(costItem);
					break;
				case 2:
					cateCostModels.add(costItem);
					break;
				case 3:
					otherCostModels.add(costItem);
					break;
				default:
					break;
				}
			}
		}
		
		childModels.add(createSimpleChild(scenicCostModels,0));
		childModels.add(createSimpleChild(hotelCostModels,1));
		childModels.add(createSimpleChild(cateCostModels,2));
		childModels.add(createSimpleChild(otherCostModels,3));
		if(trafficFeeModel!=null){
			ChildModel fuelChildModel=new ChildModel();
			fuelChildModel.name="油费";
			// An empty distance counts as 0; a non-numeric one makes Double.parseDouble throw
			// NumberFormatException.
			double driveDistance=TextUtils.isEmpty(trafficFeeModel.getDriveDistance())?0.00:Double.parseDouble(trafficFeeModel.getDriveDistance());
			// Fuel = unit cost × cars × distance, e.g. 0.8 × 2 × 150 = 240.0.
			fuelChildModel.cost=trafficFeeModel.getFuelUniteCosts()*trafficFeeModel.getCarNumber()*driveDistance;
			childModels.add(fuelChildModel);
			ChildModel childModel=createTrafficFeeChild(trafficFeeModel);
			childModels.add(childModel);
			ChildModel otherChild=createOtherChild(trafficFeeModel.getOtherFees());
			childModels.add(otherChild);
		}
		return childModels;
	}
	
	/**
	 * With null fees, the cost is 0 and the item list is null, so the row cannot expand. Each fee
	 * becomes an item with one member, and the category cost sums the prices, e.g. 30 + 20 = 50.
	 */
	private ChildModel createOtherChild(List<OtherFeeModel> otherFees){
		 ChildModel childModel=new ChildModel();
		 childModel.cost=0.00;
		 childModel.name="其他";
		 if(otherFees!=null){
			 List<GroundChildModel> groundChildModels=new ArrayList<NewItineraryCostActivity.GroundChildModel>();
			 double totalcost=0.00;
			 for (OtherFeeModel otherFeeModel : otherFees) {
				GroundChildModel groundChildModel=new GroundChildModel();
				groundChildModel.amount=otherFeeModel.getPrice();
				groundChildModel.members=1;
				groundChildModel.item=otherFeeModel.getFeeTitle();
				groundChildModels.add(groundChildModel);
				totalcost+=otherFeeModel.getPrice();
			}
			 childModel.name="其他";
			 childModel.cost=totalcost;
			 childModel.groundChildModels=groundChildModels;
		 }
		 return childModel;
	}
	/**
	 * 创建交通费孙子结构树
	 * @param trafficFeeModel
	 * @return
	 */
	private ChildModel createTrafficFeeChild(TrafficFeeModel trafficFeeModel){
		ChildModel childModel=new ChildModel();
		List<GroundChildModel> relsult=new ArrayList<NewItineraryCostActivity.GroundChildModel>();
		GroundChildModel trainGroundChildModel=new GroundChildModel();
		GroundChildModel planeGroundChildModel=new GroundChildModel();
		GroundChildModel pubGroundChildModel=new GroundChildModel();
		GroundChildModel tollGroundChildModel=new GroundChildModel();
		
		trainGroundChildModel.item="火车费";
		trainGroundChildModel.amount=trafficFeeModel.getToTrainFare();
		trainGroundChildModel.members=trafficFeeModel.getTrainTicket();
		
		planeGroundChildModel.item="飞机费";
		planeGroundChildModel.amount=trafficFeeModel.getAirFare();
		planeGroundChildModel.members=trafficFeeModel.getPassengerTicket();

		pubGroundChildModel.item="公交费";
		pubGroundChildModel.members=1;
		pubGroundChildModel.amount=trafficFeeModel.getPubTrafficFee();
		
		tollGroundChildModel.item="过路费";
		tollGroundChildModel.members=trafficFeeModel.getTollCarNumber();
		tollGroundChildModel.amount=trafficFeeModel.getToll();
		
		relsult.add(trainGroundChildModel);
		relsult.add(planeGroundChildModel);
		relsult.add(pubGroundChildModel);
		relsult.add(tollGroundChildModel);
		
		
		childModel.name="交通";
		childModel.groundChildModels=relsult;
		childModel.cost=trafficFeeModel.getToTrainFare()*trafficFeeModel.getTrainTicket()
						+trafficFeeModel.getAirFare()*trafficFeeModel.getPassengerTicket()
						+trafficFeeModel.getPubTrafficFee()+trafficFeeModel.getTollCarNumber()*trafficFeeModel.getToll();
		return childModel;
	}
	
	/**
	 * 创建食宿行游的返回结构
	 * @param costItems 餐饮、住宿、景点....
	 * @param category
	 * @return
	 */
	private ChildModel createSimpleChild(List<CostItemModel> costItems,int category){
			ChildModel childModel=new ChildModel();
			List<GroundChildModel> groundChildModels=new ArrayList<NewItineraryCostActivity.GroundChildModel>();
			Double totalCost=0.00;
			for (CostItemModel costItem:costItems) {
				GroundChildModel groundChildModel=new GroundChildModel();
				groundChildModel.amount=costItem.getPrice();
				groundChildModel.item=costItem.getDescription();
				groundChildModel.members=costItem.getNumberOfActor();
				groundChildModels.add(groundChildModel);
				totalCost+=costItem.getTotalPrice();
			}
			childModel.name=GlobalEnumRecognise.recoginseTravelFeeByCategory(category);
			childModel.cost=totalCost;
			childModel.groundChildModels=groundChildModels;
			return childModel;
		}

}
