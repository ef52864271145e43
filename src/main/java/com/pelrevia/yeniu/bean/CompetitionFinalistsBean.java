package com.pelrevia.yeniu.bean;

/**
 * 比赛的入围者, 字段与参赛者相同
 */
public class CompetitionFinalistsBean extends CopetitionDetailsBean {
}
