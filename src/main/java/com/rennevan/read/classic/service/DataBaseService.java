/*
 * Writes lists received through intents into the local database on the IntentService worker
 * thread. onHandleIntent reads the extras saveType, data, pId and typeId, and saveType picks one
 * save method; a type that matches no case stores nothing. Each save method casts data to a list
 * of one record type and stamps each record with the parent key where it sets one. It then
 * upserts: it looks for an existing row and calls db.update if one is found, otherwise db.save.
 * Catalogue types with nested lists store the parent first and then each child the same way.
 */
package com.rennevan.read.classic.service;

import android.app.IntentService;
import android.content.Intent;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.Books;
import com.rennevan.read.classic.domain.FangyaoFangji;
import com.rennevan.read.classic.domain.FangyaoShenNongO;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.domain.FangyaoYaoduiVO;
import com.rennevan.read.classic.domain.FangyaoZhongyaoVO;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.domain.ShanghanlunFangjiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunFangjiVO;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiFjListVO;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiVO;
import com.rennevan.read.classic.domain.ShanghuanlunFangjiContentVO;
import com.rennevan.read.classic.domain.ShanghuanlunNextContentVO;
import com.rennevan.read.classic.domain.SishengxinyuanVO;
import com.rennevan.read.classic.domain.SixiaojingdianVO;
import com.rennevan.read.classic.domain.WenbingtiaobianVO;
import com.rennevan.read.classic.domain.ZhenjiuJingxueSubVO;
import com.rennevan.read.classic.domain.ZhenjiuJingxueVO;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 将接收到的数据存储到数据库中
 *
 */
public class DataBaseService extends IntentService {
	/**
	 * The class name doubles as the worker thread name passed to IntentService by the no-argument
	 * constructor.
	 */
	private static String TAG = DataBaseService.class.getName();
	/**
	 * Obtained when the service object is constructed; every save method reads and writes through
	 * this one helper.
	 */
	private DataBaseHelper db = DataBaseHelper.getInstance(AppContext.getInstance());
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The super call queues the intent for the worker thread; without it onHandleIntent would
		// never run.
		super.onStartCommand(intent, flags, startId);
		// START_REDELIVER_INTENT asks Android to restart the service and redeliver the same intent
		// if the process dies before onHandleIntent finishes, so one list can be saved twice; the
		// repeat then meets the existence check in each save method.
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * Android instantiates a service declared in the manifest through a public no-argument
	 * constructor, so this one must stay.
	 */
	public DataBaseService(){
		super(TAG);
	}
	public DataBaseService(String name) {
		super(name);
	}

	/**
	 * IntentService calls this on its single worker thread, one intent at a time, so two saves
	 * from this service never run at once.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// A missing saveType reads as 0 and is handled by whichever case, if any, matches 0.
		int type = intent.getIntExtra("saveType", 0);
		// data must be a non-null List of the exact record type the chosen method casts to. The
		// cast is unchecked, so a list of another type fails with ClassCastException only when the
		// loop reads its first element, and null fails at the loop itself.
		Serializable object = intent.getSerializableExtra("data");
		String pId = intent.getStringExtra("pId");
		// typeId is read for every intent, but only the JinKuiYaoLue branch passes it on.
		String typeId = intent.getStringExtra("typeId");
		
		switch (type) {
		case Constants.INTENT_SAVE_NEIJING_SIMPLE_CATALOGUE:
			saveNeijingSimpleCatalogue(object, pId);
			break;
		case Constants.INTENT_SAVE_NEIJING_MULTI_CATALOGUE:
			saveNeijingMultiCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_YUANWEN_CATALOGUE:
			saveShanghanlunYuanwenCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_FANGJI_CATALOGUE:
			saveShanghanlunFangjiCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_YAOWEI_CATALOGUE:
			saveShanghanlunYaoweiCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_FANGJI_DETAIL:
			saveShanghanlunFangjiDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_YAOWEI_DETAIL:
			saveShanghanlunYaoweiDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_WENBINGTIAOBIAN_CATALOGUE:
			saveWenbingtiaobianCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SISHENGXINYUAN_CATALOGUE:
			saveSishengxinyuanCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SIXIAOJINGDIAN_CATALOGUE:
			saveSixiaojingdianCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_ZHENJIU_CATALOGUE:
			saveZhenjiuCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_ZHENJIU_JINGXUE_DETAIL:
			saveZhenjiuJingxueDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_ZHENJIU_SUB_JINGXUE_DETAIL:
			saveZhenjiuSubJingxueDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_FANGYAO_CATALOGUE:
			saveFangyaoCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_FANGYAO_ZHONGYAO_DETAIL:
			saveFangyaoZhongyaoDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_FANGYAO_YAODUI_DETAIL:
			saveFangyaoYaoduiDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_FANGYAO_FANGJI_DETAIL:
			saveFangyaoFangjiDetail(object,pId);
			break;
		case Constants.INTENT_SAVE_FANGYAO_SHENGNONG_CATALOGUE:
			saveFangyaoShengNongCatalogue(object, pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_JINKUIYAOLUE_CATALOGUE:
			saveJinKuiYaoLueCatalogue(object,pId,typeId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_BOOKS_CATALOGUE:
			saveBooksCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_NEXT_CATALOGUE:
			saveNextCatalogue(object,pId);
			break;
		case Constants.INTENT_SAVE_SHANGHANLUN_NEXT_CONTENT:
			saveNextContent(object,pId);
			break;
		
		// Any other type is ignored without logging, and the intent is consumed.
		default:
			break;
		}
	}
	
	// 转义单引号，避免拼接到SQL条件时出错
	private static String escapeSql(String value){
		// Example: a'b becomes a''b, so the condition reads fjContent = 'a''b'. Numeric ids
		// elsewhere are concatenated bare and never go through this method.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Records are matched by their fjContent text, not by an id, so two records whose content text
	 * is equal count as one existing row.
	 */
	private void saveNextContent(Object obj, String pId){
		List<ShanghuanlunNextContentVO> list = (List<ShanghuanlunNextContentVO>) obj;
		for (ShanghuanlunNextContentVO vo : list) {
			vo.pId=pId;
			List<ShanghuanlunNextContentVO> vol = db.findAllByWhere(ShanghuanlunNextContentVO.class, "fjContent = '"+ escapeSql(vo.fjContent)+"'", null);
			if(vol!=null &&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Parents are matched on sId. Each child in shllist gets nextId set to the intent's pId, not
	 * to the parent's name, and children are matched on the quoted, escaped typeId string.
	 */
	private void saveNextCatalogue(Object obj, String pId){
		List<ShanghanlunNextCatalogue> list = (List<ShanghanlunNextCatalogue>) obj;
		for (ShanghanlunNextCatalogue vo : list) {
			vo.pId=pId;
			List<ShanghanlunNextCatalogue> vol = db.findAllByWhere(ShanghanlunNextCatalogue.class, "sId = "+vo.sId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			// A null or empty child list skips only the child loop; the parent has already been
			// written above.
			if (vo.shllist == null || vo.shllist.size() <= 0) {
				continue;
			}
			for (Shanghanlun o : vo.shllist) {
				o.nextId=pId;
				List<Shanghanlun> ol = db.findAllByWhere(Shanghanlun.class, "typeId = '"+escapeSql(o.typeId)+"'", null);
				if(ol!=null&&ol.size()!=0 ){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Flat upsert keyed by the numeric bookId, with each book stamped with the intent's pId.
	 */
	private void saveBooksCatalogue(Object obj, String pId){
		List<Books> list = (List<Books>) obj;
		for (Books vo : list) {
			vo.pId = pId;
			List<Books> vol = db.findAllByWhere(Books.class, "bookId = "+vo.bookId, null);
			if(vol!=null&&vol.size()!=0 ){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Flat upsert keyed by njId. The same table also receives the children written by
	 * saveNeijingMultiCatalogue.
	 */
	private void saveNeijingSimpleCatalogue(Object obj, String pId) {
		List<NeijingCatalogueVO> list = (List<NeijingCatalogueVO>) obj;
		for (NeijingCatalogueVO vo : list) {
			vo.pId = pId;
			List<NeijingCatalogueVO> vol=db.findAllByWhere(NeijingCatalogueVO.class, "njId = "+vo.njId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Parents are matched on njbbId. Their njbbDetail children are written as NeijingCatalogueVO
	 * rows matched on njId, and their pId is left as it arrived in the data.
	 */
	private void saveNeijingMultiCatalogue(Object obj, String pId) {
		List<NeijingMultiCatalogueVO> list = (List<NeijingMultiCatalogueVO>) obj;
		for (NeijingMultiCatalogueVO vo : list) {
			vo.pId = pId;
			List<NeijingMultiCatalogueVO> vol = db.findAllByWhere(NeijingMultiCatalogueVO.class,  "njbbId = "+vo.njbbId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			if (vo.njbbDetail == null || vo.njbbDetail.size() <= 0) {
				continue;
			}
			for (NeijingCatalogueVO o : vo.njbbDetail) {
				List<NeijingCatalogueVO> ol=db.findAllByWhere(NeijingCatalogueVO.class, "njId = "+o.njId, null);
				if(ol!=null&&ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * The intent's pId is stored in ziliaoid and typeId in typeId, and rows are matched on jId.
	 */
	private void saveJinKuiYaoLueCatalogue(Object obj, String pId,String typeId) {
		List<JinkuiYaolueVO> list = (List<JinkuiYaolueVO>) obj;
		for (JinkuiYaolueVO vo : list) {
			vo.ziliaoid = pId;
			vo.typeId=typeId;
			List<JinkuiYaolueVO> vol = db.findAllByWhere(JinkuiYaolueVO.class, "jId = "+vo.jId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Parents and children are both Shanghanlun rows matched on sId. Top-level rows carry the
	 * intent's pId, while each child's pId is its parent's name; for example, under a parent named
	 * X with pId p1, every child is stored with pId X.
	 */
	private void saveShanghanlunYuanwenCatalogue(Object obj, String pId) {
		List<Shanghanlun> list = (List<Shanghanlun>) obj;
		for (Shanghanlun vo : list) {
			vo.pId = pId;
			List<Shanghanlun> vol = db.findAllByWhere(Shanghanlun.class, "sId = "+vo.sId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			if (vo.shllist == null || vo.shllist.size() <= 0) {
				continue;
			}
			for (Shanghanlun o : vo.shllist) {
				o.pId = vo.name; // 设置PId，无论数据库数据中是否添加，都需要重新设置
				List<Shanghanlun> ol = db.findAllByWhere(Shanghanlun.class, "sId = "+o.sId, null);
				if(ol!=null&&ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Same two-level layout as saveShanghanlunYuanwenCatalogue, but the parents go to the
	 * ShanghanlunFangjiCatalogue table while the children still go to Shanghanlun with pId set to
	 * the parent's name.
	 */
	private void saveShanghanlunFangjiCatalogue(Object obj, String pId) {
		List<ShanghanlunFangjiCatalogue> list = (List<ShanghanlunFangjiCatalogue>) obj;
		for (ShanghanlunFangjiCatalogue vo : list) {
			vo.pId = pId;
			List<ShanghanlunFangjiCatalogue> vol = db.findAllByWhere(ShanghanlunFangjiCatalogue.class, "sId = "+vo.sId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			if (vo.shllist == null || vo.shllist.size() <= 0) {
				continue;
			}
			for (Shanghanlun o : vo.shllist) {
				o.pId = vo.name; // 设置PId
				List<Shanghanlun> ol = db.findAllByWhere(Shanghanlun.class, "sId = "+o.sId, null);
				if(ol!=null&&ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Same pattern again, with parents in ShanghanlunYaoweiCatalogue and children in Shanghanlun
	 * keyed by sId.
	 */
	private void saveShanghanlunYaoweiCatalogue(Object obj, String pId) {
		List<ShanghanlunYaoweiCatalogue> list = (List<ShanghanlunYaoweiCatalogue>) obj;
		for (ShanghanlunYaoweiCatalogue vo : list) {
			vo.pId = pId;
			List<ShanghanlunYaoweiCatalogue> vol = db.findAllByWhere(ShanghanlunYaoweiCatalogue.class, "sId = "+vo.sId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			if (vo.shllist == null || vo.shllist.size() <= 0) {
				continue;
			}
			for (Shanghanlun o : vo.shllist) {
				o.pId = vo.name; // 设置PId
				List<Shanghanlun> ol = db.findAllByWhere(Shanghanlun.class, "sId = "+o.sId, null);
				if(ol!=null&&ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Existence is tested with findById on fjName for the formula and on fjContent for each
	 * article, and both carry the intent's pId. A null result means absent and leads to save, the
	 * reverse test order of the query-based methods with the same effect.
	 */
	private void saveShanghanlunFangjiDetail(Object obj, String pId) {
		List<ShanghanlunFangjiVO> list = (List<ShanghanlunFangjiVO>) obj;
		for (ShanghanlunFangjiVO vo : list) {
			vo.pId = pId;
			if (db.findById(vo.fjName, ShanghanlunFangjiVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
			if (vo.fjArticle == null || vo.fjArticle.size() <= 0) {
				continue;
			}
			for (ShanghuanlunFangjiContentVO o : vo.fjArticle) {
				o.pId = pId;
				if (db.findById(o.fjContent, ShanghuanlunFangjiContentVO.class) == null) {
					db.save(o);
				} else {
					db.update(o);
				}
			}
		}
	}
	
	/**
	 * Herbs are looked up by name and their formula entries by fjPid, and both levels are stamped
	 * with the intent's pId.
	 */
	private void saveShanghanlunYaoweiDetail(Object obj, String pId) {
		List<ShanghanlunYaoweiVO> list = (List<ShanghanlunYaoweiVO>) obj;
		for (ShanghanlunYaoweiVO vo : list) {
			vo.pId = pId;
			if (db.findById(vo.name, ShanghanlunYaoweiVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
			if (vo.shFjList == null || vo.shFjList.size() <= 0) {
				continue;
			}
			for (ShanghanlunYaoweiFjListVO o : vo.shFjList) {
				o.pId = pId;
				if (db.findById(o.fjPid, ShanghanlunYaoweiFjListVO.class) == null) {
					db.save(o);
				} else {
					db.update(o);
				}
			}
		}
	}

	/**
	 * Flat upsert keyed by the numeric wId.
	 */
	private void saveWenbingtiaobianCatalogue(Object obj, String pId) {
		List<WenbingtiaobianVO> list = (List<WenbingtiaobianVO>) obj;
		for (WenbingtiaobianVO vo : list) {
			vo.pId = pId;
			List<WenbingtiaobianVO> vol = db.findAllByWhere(WenbingtiaobianVO.class, "wId = "+vo.wId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Flat upsert keyed by the numeric sId.
	 */
	private void saveSishengxinyuanCatalogue(Object obj, String pId) {
		List<SishengxinyuanVO> list = (List<SishengxinyuanVO>) obj;
		for (SishengxinyuanVO vo : list) {
			vo.pId = pId;
			List<SishengxinyuanVO> vol = db.findAllByWhere(SishengxinyuanVO.class, "sId = "+vo.sId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Flat upsert keyed by the numeric sId of this record type.
	 */
	private void saveSixiaojingdianCatalogue(Object obj, String pId) {
		List<SixiaojingdianVO> list = (List<SixiaojingdianVO>) obj;
		for (SixiaojingdianVO vo : list) {
			vo.pId = pId;
			List<SixiaojingdianVO> vol = db.findAllByWhere(SixiaojingdianVO.class, "sId = "+vo.sId, null);
			if( vol !=null && vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
		}
	}
	
	/**
	 * Children in zjjxlist are the same ZhenjiuVO type and go to the same table matched on zId,
	 * with pId set to the parent's name rather than the intent's pId.
	 */
	private void saveZhenjiuCatalogue(Object obj, String pId) {
		List<ZhenjiuVO> list = (List<ZhenjiuVO>) obj;
		for (ZhenjiuVO vo : list) {
			vo.pId = pId;
			List<ZhenjiuVO> vol = db.findAllByWhere(ZhenjiuVO.class, "zId = " +vo.zId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else{
				db.save(vo);
			}
			if (vo.zjjxlist == null || vo.zjjxlist.size() <= 0) {
				continue;
			}
			for (ZhenjiuVO o : vo.zjjxlist) {
				o.pId = vo.name; // 设置PId
				List<ZhenjiuVO> ol = db.findAllByWhere(ZhenjiuVO.class, "zId = "+o.zId, null);
				if( ol !=null && ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Each record is stamped with pId and found through findById on zjName.
	 */
	private void saveZhenjiuJingxueDetail(Object obj, String pId) {
		List<ZhenjiuJingxueVO> list = (List<ZhenjiuJingxueVO>) obj;
		for (ZhenjiuJingxueVO vo : list) {
			vo.pId = pId;
			if (db.findById(vo.zjName, ZhenjiuJingxueVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
		}
	}
	
	/**
	 * Same as saveZhenjiuJingxueDetail, for the sub-point record type, keyed by zjName.
	 */
	private void saveZhenjiuSubJingxueDetail(Object obj, String pId) {
		List<ZhenjiuJingxueSubVO> list = (List<ZhenjiuJingxueSubVO>) obj;
		for (ZhenjiuJingxueSubVO vo : list) {
			vo.pId = pId;
			if (db.findById(vo.zjName, ZhenjiuJingxueSubVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
		}
	}
	
	/**
	 * Parents are matched on fyId. Children in fyChildren go to the same FangyaoVO table, matched
	 * on fyId, with their pId left as it arrived.
	 */
	private void saveFangyaoCatalogue(Object obj, String pId) {
		List<FangyaoVO> list = (List<FangyaoVO>) obj;
		for (FangyaoVO vo : list) {
			vo.pId = pId;
			List<FangyaoVO> vol = db.findAllByWhere(FangyaoVO.class, "fyId = "+vo.fyId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(vo);
			}else {
				db.save(vo);
			}
			if (vo.fyChildren == null || vo.fyChildren.size() <= 0) {
				continue;
			}
			for (FangyaoVO o : vo.fyChildren) {
				List<FangyaoVO> ol = db.findAllByWhere(FangyaoVO.class, "fyId = "+o.fyId, null);
				if(ol !=null && ol.size()!=0){
					db.update(o);
				}else{
					db.save(o);
				}
			}
		}
	}
	
	/**
	 * Every element gets zyId set to pId, and the lookup also uses pId, so all elements of one
	 * list share the same key value.
	 */
	private void saveFangyaoZhongyaoDetail(Object obj, String pId) {
		List<FangyaoZhongyaoVO> list = (List<FangyaoZhongyaoVO>) obj;
		for (FangyaoZhongyaoVO vo : list) {
			vo.zyId = pId;
			if (db.findById(pId, FangyaoZhongyaoVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
		}
	}
	
	/**
	 * The existence check uses the intent's pId rather than any field of the record, and no field
	 * is stamped before writing.
	 */
	private void saveFangyaoYaoduiDetail(Object obj, String pId) {
		List<FangyaoYaoduiVO> list = (List<FangyaoYaoduiVO>) obj;
		for (FangyaoYaoduiVO vo : list) {
			if (db.findById(pId, FangyaoYaoduiVO.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
		}
	}
	
	/**
	 * Existence is tested with findById on each record's own fjId.
	 */
	private void saveFangyaoFangjiDetail(Object obj, String pId) {
		List<FangyaoFangji> list = (List<FangyaoFangji>) obj;
		for (FangyaoFangji vo : list) {
			if (db.findById(vo.fjId, FangyaoFangji.class) == null) {
				db.save(vo);
			} else {
				db.update(vo);
			}
		}
	}
	
	/**
	 * The intent's pId is stored in shengnongIp, and rows are matched on the numeric snId.
	 */
	private void saveFangyaoShengNongCatalogue(Object obj, String pId){
		List<FangyaoShenNongO> lists = (List<FangyaoShenNongO>) obj;
		for (FangyaoShenNongO fo : lists) {
			fo.shengnongIp = pId;
			List<FangyaoShenNongO> vol = db.findAllByWhere(FangyaoShenNongO.class, "snId = "+fo.snId, null);
			if(vol!=null&&vol.size()!=0){
				db.update(fo);
			}else{
				db.save(fo);
			};
		} 
		db.findAllByWhere(FangyaoShenNongO.class, "shengnongIp = '"+escapeSql(pId)+"'", "'snId'");
	}

}
