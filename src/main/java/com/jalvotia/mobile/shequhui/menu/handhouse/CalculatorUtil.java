package com.jalvotia.mobile.shequhui.menu.handhouse;

import java.math.BigDecimal;

/**
 * Static loan formulas: amounts in yuan, annual rate in percent, term in months; results are
 * rounded half-up to 2 decimals.
 */
public class CalculatorUtil {
	public static void main(String[] args) {
	}

	/**
	 * 等额本金——平均月还款
	 * 
	 * @param zongJine
	 *            贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param flilv
	 *            年利率
	 * @return 每个月份的本金和利息数
	 */
	public static String benJinAverage(double zongJine, int yueShu, double flilv) {
		String tempTotalPrice = "";
		for (int i = 1; i <= yueShu; i++) {
			// Month i pays P/n plus interest on the unpaid principal. With P=120000, n=12 and 6%
			// (r=0.005), month 1 is 10600 and month 12 is 10050.
			double tempJine = (zongJine / yueShu)
					+ (zongJine - (i - 1) * getYueBenJin(zongJine, yueShu))
					* getYueLiLiv(flilv);
			// Rounded to 2 places and then turned back into a double, so 10600 prints as
			// "10600.0".
			BigDecimal bigDecimal = new BigDecimal(tempJine);
			tempTotalPrice += i + "月         "
					+ bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "元<br>";
		}
		// Drops the trailing "<br>". If yueShu is 0 or less the loop never runs, and substring(0,
		// -4) throws StringIndexOutOfBoundsException.
		return tempTotalPrice.substring(0, tempTotalPrice.length() - 4);
	}
	
	/**
	 * 等额本金——平均月还款(公积金+商业)
	 * 
	 * @param shangyezongJine
	 *            商业贷款总额
	 * @param gongjijinJine
	 *            公积金贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param shangyelilv
	 *            商业年利率
	 * @param gongjijinlilv
	 *            公积金年利率
	 * @return 每个月份的本金和利息数
	 */
	public static String benJinAverage(double shangyezongJine,double gongjijinJine, int yueShu, double shangyelilv,double gongjijinlilv) {
		String tempTotalPrice = "";
		for (int i = 1; i <= yueShu; i++) {
			// Both loans share the term, and the two monthly parts are summed before rounding.
			double shangyeTemp = (shangyezongJine / yueShu)
					+ (shangyezongJine - (i - 1) * getYueBenJin(shangyezongJine, yueShu))
					* getYueLiLiv(shangyelilv);
			double gongjijinTemp = (gongjijinJine / yueShu)
					+ (gongjijinJine - (i - 1) * getYueBenJin(gongjijinJine, yueShu))
					* getYueLiLiv(gongjijinlilv);
			BigDecimal bigDecimal = new BigDecimal(shangyeTemp+gongjijinTemp);
			tempTotalPrice += i + "月         "
					+ bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "元<br>";
		}
		return tempTotalPrice.substring(0, tempTotalPrice.length() - 4);
	}

	/**
	 * 等额本息——平均月还款
	 * 
	 * @param zongJine
	 *            贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param lilv
	 *            年利率
	 */
	public static double benXiAverage(double zongJine, int yueShu, double lilv) {
		// Annuity formula P*r*(1+r)^n / ((1+r)^n - 1). With 120000, 6% and 12 months this gives
		// 10327.97. A rate of 0 has no interest, so the payment is P/n.
		BigDecimal bigDecimal = new BigDecimal(getYueLiLiv(lilv) == 0 ? zongJine / yueShu :
				(getYueLiLiv(lilv) * zongJine * Math.pow(
						(1 + getYueLiLiv(lilv)), yueShu))
						/ (Math.pow((1 + getYueLiLiv(lilv)), yueShu) - 1));
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 等额本息——平均月还款(公积金+商业)
	 * 
	 * @param shangyeZongJine
	 *            商业贷款总额
	 * @param gongjijinZongJine
	 *            公积金贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param shangyelilv
	 *            商业年利率
	 * @param gongjijinlilv
	 *            公积金年利率
	 */
	public static double benXiAverage(double shangyeZongJine,double gongjijinZongJine, int yueShu, double shangyelilv,double gongjijinlilv) {
		double shangyeTemp = getYueLiLiv(shangyelilv) == 0 ? shangyeZongJine / yueShu : (getYueLiLiv(shangyelilv) * shangyeZongJine *Math.pow((1 + getYueLiLiv(shangyelilv)), yueShu)) / (Math.pow((1 + getYueLiLiv(shangyelilv)), yueShu) - 1);
		double gongjijinTemp = getYueLiLiv(gongjijinlilv) == 0 ? gongjijinZongJine / yueShu : (getYueLiLiv(gongjijinlilv) * gongjijinZongJine *Math.pow((1 + getYueLiLiv(gongjijinlilv)), yueShu)) / (Math.pow((1 + getYueLiLiv(gongjijinlilv)), yueShu) - 1);
		// Each part is kept unrounded and the sum is rounded once.
		BigDecimal bigDecimal = new BigDecimal(shangyeTemp+gongjijinTemp);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 等额本金，支付款项总额
	 * 
	 * @param zongJine
	 * @param yueShu
	 * @param lilv
	 */
	public static double getBenJinZongPrice(double zongJine, int yueShu,
			double lilv) {
		BigDecimal bigDecimal = new BigDecimal(
				getBenJinZongLiXi(zongJine, yueShu, lilv) + zongJine);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 等额本金，支付款项总额(公积金+商业)
	 * @param shangyeZongJine
	 * @param gongjijinZongJine
	 * @param yueShu
	 * @param shangyelilv
	 * @param gongjijinlilv
	 */
	public static double getBenJinZongPrice(double shangyeZongJine,double gongjijinZongJine, int yueShu,
			double shangyelilv,double gongjijinlilv) {
		BigDecimal bigDecimal = new BigDecimal(shangyeZongJine + gongjijinZongJine
				+ getBenJinZongLiXi(shangyeZongJine, yueShu, shangyelilv)
				+ getBenJinZongLiXi(gongjijinZongJine, yueShu, gongjijinlilv));
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 等额本息，支付款项总额
	 * 
	 * @param zongJine
	 * @param yueShu
	 * @param lilv
	 */
	public static double getBenXiZongPrice(double zongJine, int yueShu,
			double lilv) {
		BigDecimal bigDecimal = new BigDecimal(
				benXiAverage(zongJine, yueShu, lilv) * yueShu);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 等额本息，支付款项总额(公积金+商业)
	 * @param shangyeZongJine
	 * @param gongjijinZongJine
	 * @param yueShu
	 * @param shangyelilv
	 * @param gongjijinlilv
	 */
	public static double getBenXiZongPrice(double shangyeZongJine,double gongjijinZongJine, int yueShu,
			double shangyelilv,double gongjijinlilv) {
		double shangyeTemp = getYueLiLiv(shangyelilv) == 0 ? shangyeZongJine / yueShu : (getYueLiLiv(shangyelilv) * shangyeZongJine *Math.pow((1 + getYueLiLiv(shangyelilv)), yueShu)) / (Math.pow((1 + getYueLiLiv(shangyelilv)), yueShu) - 1);
		double gongjijinTemp = getYueLiLiv(gongjijinlilv) == 0 ? gongjijinZongJine / yueShu : (getYueLiLiv(gongjijinlilv) * gongjijinZongJine *Math.pow((1 + getYueLiLiv(gongjijinlilv)), yueShu)) / (Math.pow((1 + getYueLiLiv(gongjijinlilv)), yueShu) - 1);
		// This uses the unrounded monthly parts, so it can differ slightly from summing the two
		// single-loan totals.
		BigDecimal bigDecimal = new BigDecimal((shangyeTemp+gongjijinTemp) * yueShu);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 得到月利率
	 * 
	 * @param lilv
	 */
	public static double getYueLiLiv(double lilv) {
		// Converts a percent per year to a fraction per month, e.g. 6 becomes 0.005.
		return lilv / 100 / 12;
	}

	/**
	 * 等额本金——支付利息总额
	 * 
	 * @param zongJine
	 *            贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param lilv
	 *            年利率
	 */
	public static double getBenJinZongLiXi(double zongJine, int yueShu,
			double lilv) {
		// Sums an arithmetic series: the average of the first payment (P/n + rP) and the last
		// (P/n*(1+r)), times n, minus P. With the example above: (10600+10050)/2*12 - 120000 =
		// 3900.
		BigDecimal bigDecimal = new BigDecimal(
				(((zongJine / yueShu)
						+ (getYueLiLiv(lilv) * zongJine)
						+ ((zongJine / yueShu) * (1 + getYueLiLiv(lilv)))) / 2)
						* yueShu - zongJine);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 等额本金——支付利息总额(公积金+商业)
	 * @param shangyeZongJine
	 * @param gongjijinZongJine
	 * @param yueShu
	 * @param shangyelilv
	 * @param gongjijinlilv
	 */
	public static double getBenJinZongLiXi(double shangyeZongJine,double gongjijinZongJine, int yueShu,
			double shangyelilv,double gongjijinlilv) {
		double shangyeZonglixi = (((shangyeZongJine / yueShu)
						+ getYueLiLiv(shangyelilv) * shangyeZongJine
						+ ((shangyeZongJine / yueShu) * (1 + getYueLiLiv(shangyelilv))))/ 2)
						* yueShu - shangyeZongJine;
		double gongjijinLixi = (((gongjijinZongJine / yueShu)
						+ getYueLiLiv(gongjijinlilv) * gongjijinZongJine
						+ ((gongjijinZongJine / yueShu) * (1 + getYueLiLiv(gongjijinlilv))))/ 2)
						* yueShu - gongjijinZongJine;
		BigDecimal bigDecimal = new BigDecimal(shangyeZonglixi+gongjijinLixi);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 等额本息——支付利息总额
	 * 
	 * @param zongJine
	 *            贷款总额
	 * @param yueShu
	 *            贷款月数
	 * @param lilv
	 *            年利率
	 */
	public static double getBenXiZongLiXi(double zongJine, int yueShu,
			double lilv) {
		BigDecimal bigDecimal = new BigDecimal(
				(benXiAverage(zongJine, yueShu, lilv) * yueShu) - zongJine);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 等额本息——支付利息总额(公积金+商业)
	 * @param shangyeZongJine
	 * @param gongjijinZongJine
	 * @param yueShu
	 * @param shangyelilv
	 * @param gongjijinlilv
	 */
	public static double getBenXiZongLiXi(double shangyeZongJine,double gongjijinZongJine, int yueShu,
			double shangyelilv,double gongjijinlilv) {
		BigDecimal bigDecimal = new BigDecimal(
				(getBenXiZongPrice(shangyeZongJine,gongjijinZongJine,yueShu,shangyelilv,gongjijinlilv) - shangyeZongJine -gongjijinZongJine));
	return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 得到本金的月还款数
	 * 
	 * @param zongJine
	 * @param yueShu
	 */
	public static double getYueBenJin(double zongJine, int yueShu) {
		// This is double division, so a yueShu of 0 gives Infinity or NaN rather than throwing.
		return zongJine / yueShu;
	}
}
