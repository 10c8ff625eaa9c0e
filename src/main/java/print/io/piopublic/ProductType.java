/*
 * Maps each product type to two numeric ids, one per environment, and resolves an id back to its
 * type. getProductType builds the id-to-type map for the requested environment on first use,
 * caches it in a static field, then looks the id up, returning null for unknown ids. The
 * one-argument form always uses the live ids.
 */
package print.io.piopublic;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/*
 * Product types, each with its type id on the live and on the staging environment.
 */
public enum ProductType
{
	ACRYLIC_BLOCKS(47, 47),
	ACRYLIC_PRINTS(105, 107),
	ACRYLIC_TRAYS(113, 115),
	ADJUSTABLE_STRAP_TOTE(159, 1151),
	/**
	 * Live id 0, so a live lookup of 0 returns ART_POSTERS.
	 */
	ART_POSTERS(0, 1145),
	BANDANA(155, 1155),
	BEACH_TOWELS(68, 68),
	CANVAS_MINIS(132, 1129),
	CANVAS_POSTERS(133, 1130),
	CANVAS_WRAPS(43, 43),
	CLOTH_NAPKINS(144, 1140),
	COASTERS(79, 67),
	DOG_BEDS(139, 1136),
	DOPP_KITS(153, 1158),
	DUVET_COVERS(81, 76),
	EVERYTHING_BAGS(118, 108),
	FABRIC_BY_THE_YARD(157, 1157),
	FRAMED_CANVAS(120, 119),
	FLAT_CARDS(82, 77),
	FLEECE_BLANKETS(78, 118),
	FOLDED_CARDS(76, 45),
	FRAMED_PRINTS(41, 41),
	GICLEE_ART_PRINTS(38, 38),
	HAND_TOWELS(138, 1135),
	GLASS_CUTTING_BOARDS(123, 122),
	LAPTOP_SKINS(74, 74),
	LAYFLAT_PHOTOBOOKS(111, 113),
	MAGNETGRAM(102, 104),
	MEMENTOS(134, 1131),
	METAL_MAGNETS(116, 63),
	METAL_PRINTS(42, 42),
	MINIBOOKS(50, 50),
	MOUSEPADS(62, 62),
	MUGS(61, 61),
	OTTOMANS(100, 102),
	PHONE_CASES(57, 57),
	PILLOW_SHAMS(141, 1138),
	PLACEMATS(125, 1123),
	PLAYING_CARDS(56, 56),
	POSTCARDS(44, 44),
	POSTERS(39, 39),
	PRINTS(122, 121),
	PROFESSIONAL_PRINTS(37, 37),
	PUZZLES(124, 124),
	RUGS(137, 1134),
	SHOWER_CURTAINS(89, 90),
	STONE_COASTERS(128, 1126),
	T_SHIRTS(40, 40),
	TABLETOP_CANVASES(1144, 1144),
	TABLET_CASES(58, 58),
	THICK_PRINTS(117, 96),
	THROW_PILLOWS(93, 94),
	TINYBOOKS(48, 48),
	TOTE_BAGS(94, 95),
	WALL_CALENDARS(143, 1139),
	WALL_CLINGS(150, 1148),
	WOVEN_BLANKETS(99, 101),
	;
	
	private int liveId, stagingId;
	/**
	 * Lazily filled caches, one per environment, each null until the first lookup against that
	 * environment.
	 */
	private static Map<Integer, ProductType> stagingIdMap, liveIdMap;
	
	private ProductType(int liveId, int stagingId)
	{
		this.liveId = liveId;
		this.stagingId = stagingId;
	}
	
	public static ProductType getProductType(int productTypeId)
	{
		return getProductType(productTypeId, true);
	}
	
	@SuppressLint("UseSparseArrays")
	public static ProductType getProductType(int productTypeId, boolean isOrderLive)
	{
		Map<Integer, ProductType> map = isOrderLive ? liveIdMap : stagingIdMap;
		if(map == null)
		{
			// Keyed by each constant's id for the chosen environment; if two constants shared an
			// id there, the later one in declaration order would win.
			map = new HashMap<Integer, ProductType>(ProductType.values().length);
			for(ProductType type : ProductType.values())
				map.put(type.getId(isOrderLive), type);
			if(isOrderLive)
				liveIdMap = map;
			else
				stagingIdMap = map;
		}
		// Example: getProductType(107, false) returns ACRYLIC_PRINTS by its staging id, while
		// getProductType(107) searches live ids, finds none equal to 107 and returns null.
		return map.get(productTypeId);
	}
	
	public int getId(boolean isOrderLive)
	{
		return isOrderLive ? liveId : stagingId;
	}

	public int getLiveId()
	{
		return liveId;
	}

	public int getStagingId()
	{
		return stagingId;
	}
}
