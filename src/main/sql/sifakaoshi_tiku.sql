-- Question bank bundled as res/raw/sifakaoshi_tiku (built by the aapt step of pom.xml).
-- Tables match the DAOs of com.callatra.bean.DaoMasterTiKu; user_version is its SCHEMA_VERSION.
-- Questions: type 1 single, 2 multiple, 3 indefinite choice (rows in question_option, type "0"),
-- and paper-four (unit U4, type 4) ones, whose option holds [{"title", "answer"}] and whose
-- chapter is 0 (no section).
PRAGMA user_version = 1;
BEGIN TRANSACTION;
CREATE TABLE "question_info" (
  "question_id" INTEGER PRIMARY KEY,
  "chapter_parent_id" TEXT,
  "chapter_id" TEXT,
  "year" TEXT,
  "s_num" INTEGER,
  "number" TEXT,
  "number_number" INTEGER,
  "unit" TEXT,
  "title" TEXT,
  "title_img" TEXT,
  "type" TEXT,
  "answer" TEXT,
  "explain" TEXT,
  "restore" TEXT,
  "option" TEXT,
  "subject_name" TEXT
);
CREATE TABLE "question_option" (
  "question_id" INTEGER,
  "key" TEXT,
  "value" TEXT,
  "type" TEXT,
  "isanswer" TEXT
);
CREATE TABLE "section" (
  "id" INTEGER PRIMARY KEY,
  "parent_id" INTEGER,
  "title" TEXT
);

INSERT INTO "section" VALUES (1, 0, '法理学');
INSERT INTO "section" VALUES (2, 0, '刑法');
INSERT INTO "section" VALUES (3, 0, '民法');
INSERT INTO "section" VALUES (11, 1, '法的本体');
INSERT INTO "section" VALUES (12, 1, '法的运行');
INSERT INTO "section" VALUES (21, 2, '犯罪构成');
INSERT INTO "section" VALUES (22, 2, '刑罚');
INSERT INTO "section" VALUES (31, 3, '民事主体');
INSERT INTO "section" VALUES (32, 3, '物权');

INSERT INTO "question_info" VALUES (1, '1', '11', '2014', 1, '2014-1-1', 1, 'U1', '关于法律规则与法律原则的区别，下列哪一说法是正确的？', '', '1', 'C', '只有穷尽法律规则或适用规则将导致极端不公时，才可适用法律原则，A错误。法律规则也可以来自判例等其他渊源，B错误。法律规则在适用上是“全有或全无”的，法律原则则需在个案中权衡其分量，C正确。法律原则覆盖面更宽，D错误。', '法律规则与法律原则的区别', '', '法理学');
INSERT INTO "question_info" VALUES (2, '1', '12', '2014', 1, '2014-1-2', 2, 'U1', '关于法律解释，下列哪一选项是正确的？', '', '1', 'D', '立法解释的主体是全国人大常委会，最高人民法院作出的是司法解释，A错误。各种解释方法之间没有绝对固定的位阶，B错误。法官在个案中的解释只对该案有约束力，C错误。依《立法法》的规定，全国人大常委会的法律解释同法律具有同等效力，D正确。', '法律解释的种类与效力', '', '法理学');
INSERT INTO "question_info" VALUES (3, '1', '11', '2014', 2, '2014-1-51', 51, 'U1', '关于法的效力，下列哪些说法是正确的？', '', '2', 'A,B,D', '法一般只适用于生效后发生的行为，A正确。《刑法》第十二条规定了从旧兼从轻原则，B正确。在一定条件下法也可以具有域外效力，C错误。D表述的是我国法对人效力的原则，正确。', '法的效力范围', '', '法理学');
INSERT INTO "question_info" VALUES (4, '1', '12', '2014', 2, '2014-1-86', 86, 'U1', '某市人大常委会制定的地方性法规与国务院某部门规章对同一事项的规定不一致，不能确定如何适用。关于该冲突的处理，下列说法正确的是：', '', '3', 'B,C,D', '依《立法法》的规定，地方性法规与部门规章之间对同一事项的规定不一致，不能确定如何适用时，由国务院提出意见；国务院认为应当适用地方性法规的，应当决定在该地方适用地方性法规的规定；认为应当适用部门规章的，应当提请全国人大常委会裁决。B、C、D正确，A错误。', '法的渊源冲突的解决', '', '法理学');
INSERT INTO "question_info" VALUES (5, '1', '11', '2015', 3, '2015-1-3', 3, 'U1', '下列哪一选项属于法律关系的客体？', '', '1', 'B', '法律关系客体包括物、人身利益、精神产品和行为结果等。交付义务是法律关系的内容，甲公司是主体，订立合同是引起法律关系产生的法律事实，A、C、D错误。作品是精神产品，B正确。', '法律关系的客体', '', '法理学');
INSERT INTO "question_info" VALUES (6, '1', '12', '2015', 3, '2015-1-4', 4, 'U1', '关于法律推理，下列哪一说法是正确的？', '', '1', 'B', '立法、执法活动中同样存在法律推理，A错误。司法三段论以法律规范为大前提、案件事实为小前提，是演绎推理，B正确。归纳推理的结论只具有或然性，C错误。罪刑法定原则禁止以类推入罪，D错误。', '法律推理', '', '法理学');
INSERT INTO "question_info" VALUES (7, '1', '12', '2015', 4, '2015-1-52', 52, 'U1', '关于法的适用，下列哪些说法是正确的？', '', '2', 'B,C,D', '法的实施包括执法、司法、守法和法律监督，法的适用只是其中的司法活动，A错误。B、C、D均为法的适用的基本原则，正确。', '法的适用的原则', '', '法理学');
INSERT INTO "question_info" VALUES (8, '1', '11', '2015', 4, '2015-1-87', 87, 'U1', '关于权利与义务，下列说法正确的是：', '', '3', 'A,D', '权利与义务在数量上等值、在功能上互补，A、D正确。合同等约定同样可以产生义务，B错误。受教育权既是权利又是义务，不得放弃，C错误。', '权利与义务的关系', '', '法理学');
INSERT INTO "question_info" VALUES (9, '2', '21', '2014', 1, '2014-2-5', 5, 'U2', '关于刑事责任年龄，下列哪一说法是正确的？', '', '1', 'D', '已满十四周岁不满十六周岁的人只对法定的几类严重犯罪负刑事责任，不包括盗窃罪，A错误。已满七十五周岁的人故意犯罪的，可以从轻或者减轻处罚，B错误。未成年人符合条件的，应当宣告缓刑，C错误。依《刑法》第十七条，已满十六周岁的人犯罪，应当负刑事责任，D正确。', '刑事责任年龄', '', '刑法');
INSERT INTO "question_info" VALUES (10, '2', '22', '2014', 1, '2014-2-6', 6, 'U2', '关于累犯，下列哪一说法是正确的？', '', '1', 'B', '依《刑法》第六十五条，累犯应当从重处罚，过失犯罪和不满十八周岁的人犯罪除外，前后罪的间隔为五年，B正确，A、C错误。依第七十四条，对累犯不适用缓刑，D错误。', '累犯的成立与处罚', '', '刑法');
INSERT INTO "question_info" VALUES (11, '2', '21', '2014', 2, '2014-2-53', 53, 'U2', '关于正当防卫，下列哪些说法是正确的？', '', '2', 'B,C,D', '侵害结束后的报复属于事后防卫，不成立正当防卫，A错误。B是正当防卫的时间条件，正确。C是《刑法》第二十条第三款规定的特殊防卫，正确。D是第二十条第二款的规定，正确。', '正当防卫的成立条件', '', '刑法');
INSERT INTO "question_info" VALUES (12, '2', '22', '2014', 2, '2014-2-88', 88, 'U2', '甲因犯盗窃罪被判处有期徒刑三年，宣告缓刑四年。关于本案，下列说法正确的是：', '', '3', 'C', '缓刑考验期满，原判的刑罚就不再执行，并非刑罚执行完毕，不构成累犯，A错误。被宣告缓刑的犯罪分子，如果被判处附加刑，附加刑仍须执行，B错误。依《刑法》第七十三条，缓刑考验期限从判决确定之日起计算，C正确。考验期内犯新罪的，应当撤销缓刑，数罪并罚，D错误。', '缓刑的考验与撤销', '', '刑法');
INSERT INTO "question_info" VALUES (13, '2', '21', '2015', 3, '2015-2-7', 7, 'U2', '关于犯罪故意与过失，下列哪一选项是正确的？', '', '1', 'C', '间接故意不追求结果，通说认为不存在未遂，A错误。过失犯罪，法律有规定的才负刑事责任，B错误。C符合《刑法》第十五条对过于自信的过失的规定，正确。疏忽大意的过失是应当预见而没有预见，已经预见而放任的是间接故意，D错误。', '罪过形式', '', '刑法');
INSERT INTO "question_info" VALUES (14, '2', '22', '2015', 3, '2015-2-8', 8, 'U2', '关于自首，下列哪一说法是正确的？', '', '1', 'D', '以自首论的前提是如实供述司法机关还未掌握的本人其他罪行，B错误。向检察院、法院、所在单位等投案的也属于投案，C错误。依《刑法》第六十七条，对自首的犯罪分子可以从轻或者减轻处罚，犯罪较轻的可以免除处罚，D正确，A错误。', '自首的成立与处罚', '', '刑法');
INSERT INTO "question_info" VALUES (15, '2', '22', '2015', 4, '2015-2-54', 54, 'U2', '关于数罪并罚，下列哪些说法是正确的？', '', '2', 'A,B,C', '依《刑法》第六十九条，A、B、C正确。数罪中有判处有期徒刑和管制的，有期徒刑执行完毕后，管制仍须执行，D错误。', '数罪并罚的原则', '', '刑法');
INSERT INTO "question_info" VALUES (16, '2', '21', '2015', 4, '2015-2-89', 89, 'U2', '甲欲杀乙，将毒药投入乙的水杯。乙喝下后，甲心生悔意，立即将乙送医，乙经抢救脱险。关于甲的行为，下列说法正确的是：', '', '3', 'A,C', '甲在犯罪过程中自动有效地防止了死亡结果的发生，成立犯罪中止，A正确，B错误。依《刑法》第二十四条，对于中止犯，没有造成损害的，应当免除处罚，C正确；造成损害的，应当减轻处罚，D错误。', '犯罪中止', '', '刑法');
INSERT INTO "question_info" VALUES (17, '3', '31', '2014', 1, '2014-3-9', 9, 'U3', '关于自然人的民事行为能力，下列哪一说法是正确的？', '', '1', 'B', '限制民事行为能力人可以独立实施纯获利益或与其年龄、智力相适应的民事法律行为，A错误。B正确。十六周岁以上的未成年人，以自己的劳动收入为主要生活来源的，才视为完全民事行为能力人，C错误。无民事行为能力人实施的民事法律行为无效，D错误。', '民事行为能力', '', '民法');
INSERT INTO "question_info" VALUES (18, '3', '32', '2014', 1, '2014-3-10', 10, 'U3', '关于不动产物权的变动，下列哪一说法是正确的？', '', '1', 'C', '因继承取得物权的，自继承开始时发生效力，A错误。预告登记后，债权消灭或者自能够进行不动产登记之日起法定期间内未申请登记的，预告登记失效，B错误。C是不动产物权变动登记生效的一般规则，正确。依区分原则，合同自成立时生效，是否办理登记不影响合同效力，D错误。', '不动产物权变动', '', '民法');
INSERT INTO "question_info" VALUES (19, '3', '32', '2014', 2, '2014-3-55', 55, 'U3', '关于动产的善意取得，下列哪些说法是正确的？', '', '2', 'B,C,D', '无偿取得不符合合理价格要件，A错误。善意取得须受让人受让时善意、以合理价格转让、动产已交付或不动产已登记，B、C、D正确。', '善意取得的构成要件', '', '民法');
INSERT INTO "question_info" VALUES (20, '3', '31', '2014', 2, '2014-3-90', 90, 'U3', '甲公司在外地设立了乙分公司。关于乙分公司，下列说法正确的是：', '', '3', 'A,B,C', '依《公司法》的规定，分公司不具有法人资格，其民事责任由公司承担；设立分公司应当向公司登记机关申请登记，领取营业执照。A、B、C正确，D错误。', '法人的分支机构', '', '民法');
INSERT INTO "question_info" VALUES (21, '3', '31', '2015', 3, '2015-3-11', 11, 'U3', '关于宣告死亡，下列哪一说法是正确的？', '', '1', 'D', '宣告失踪不是宣告死亡的必经程序，A错误。被宣告死亡的人重新出现时，如其配偶已再婚或者向婚姻登记机关书面声明不愿意恢复，婚姻关系不自行恢复，B错误。利害关系人均可申请，C错误。D正确。', '宣告死亡', '', '民法');
INSERT INTO "question_info" VALUES (22, '3', '32', '2015', 3, '2015-3-12', 12, 'U3', '关于抵押权，下列哪一说法是正确的？', '', '1', 'A', '“房地一体”，以建筑物抵押的，其占用范围内的建设用地使用权一并抵押，A正确。土地所有权不得抵押，B错误。动产抵押权自抵押合同生效时设立，未经登记不得对抗善意第三人，C错误。抵押财产并非一律不得转让，D错误。', '抵押权的设立', '', '民法');
INSERT INTO "question_info" VALUES (23, '3', '31', '2015', 4, '2015-3-56', 56, 'U3', '关于法人，下列哪些说法是正确的？', '', '2', 'B,C,D', '分支机构的民事责任由法人承担，也可以先以该分支机构管理的财产承担，不足的由法人承担，A错误。B、C、D均符合法律规定，正确。', '法人的能力与责任', '', '民法');
INSERT INTO "question_info" VALUES (24, '3', '32', '2015', 4, '2015-3-91', 91, 'U3', '甲将自己的手机借给乙使用。乙谎称手机为自己所有，以市价卖给不知情的丙并当场交付。关于本案，下列说法正确的是：', '', '3', 'A,C', '甲可以向无处分权人乙请求损害赔偿，A正确。出卖人无处分权不影响买卖合同的效力，B错误。手机是乙基于借用合法占有的委托物，丙善意、支付合理价款且已受领交付，善意取得所有权，C正确，D错误。', '无权处分与善意取得', '', '民法');
INSERT INTO "question_info" VALUES (25, '0', '0', '2014', 1, '2014-4-1', 1, 'U4', '案情：甲与乙素有矛盾。某日，甲持刀在街头将乙刺成重伤后逃离。逃跑途中，甲见路边停放一辆未上锁的电动车（价值3000元），便骑走藏匿于家中。三日后，甲在亲属陪同下到公安机关投案，如实供述了伤害乙的事实，但隐瞒了骑走电动车的事实。', '', '4', '', '', '根据法律、司法解释的规定回答问题，须说明理由。', '[{"title": "甲将乙刺成重伤的行为构成何罪？", "answer": "构成故意伤害罪。甲故意非法损害他人身体健康，致乙重伤，依《刑法》第二百三十四条第二款，处三年以上十年以下有期徒刑。"}, {"title": "甲骑走电动车的行为构成何罪？", "answer": "构成盗窃罪。甲以非法占有为目的，秘密窃取他人价值3000元的财物，达到数额较大的标准。"}, {"title": "甲是否成立自首？", "answer": "就故意伤害罪成立自首，就盗窃罪不成立自首。甲犯罪后自动投案，如实供述了故意伤害的罪行，亲属陪同投案不影响投案的自动性；犯有数罪而仅如实供述部分犯罪的，只对如实供述的部分认定自首。"}, {"title": "对甲应当如何处罚？", "answer": "对故意伤害罪可以从轻或者减轻处罚，再与盗窃罪依照《刑法》第六十九条实行数罪并罚。"}]', '');
INSERT INTO "question_info" VALUES (26, '0', '0', '2014', 2, '2014-4-2', 2, 'U4', '案情：甲向乙借款50万元，约定借期一年。丙以自有房屋为该笔借款设定抵押，并办理了抵押登记；丁为该笔借款提供连带责任保证。当事人对实现担保的顺序未作约定。借款到期后，甲无力清偿。', '', '4', '', '', '根据法律、司法解释的规定回答问题，须说明理由。', '[{"title": "丙的抵押权何时设立？", "answer": "以房屋抵押的，应当办理抵押登记，抵押权自登记时设立。"}, {"title": "乙能否不先行使抵押权，而直接要求丁承担保证责任？", "answer": "能。被担保的债权既有物的担保又有人的担保，物的担保由第三人丙提供且对实现顺序没有约定的，债权人乙可以就丙的房屋实现抵押权，也可以要求保证人丁承担保证责任。"}, {"title": "丁承担保证责任后，可以向谁追偿？", "answer": "丁承担保证责任后，有权在其承担责任的范围内向债务人甲追偿。"}]', '');
INSERT INTO "question_info" VALUES (27, '0', '0', '2015', 1, '2015-4-1', 1, 'U4', '案情：甲在某商场窃得一部手机（价值4000元），刚走出商场即被保安乙发现。乙上前抓捕，甲为抗拒抓捕，当场对乙拳打脚踢，致乙轻伤，后被赶来的群众制服。', '', '4', '', '', '根据法律、司法解释的规定回答问题，须说明理由。', '[{"title": "甲的行为构成何罪？", "answer": "构成抢劫罪。依《刑法》第二百六十九条，犯盗窃罪，为抗拒抓捕而当场使用暴力的，依照第二百六十三条抢劫罪定罪处罚。"}, {"title": "如甲系已满十四周岁不满十六周岁的人，应当如何处理？", "answer": "已满十四周岁不满十六周岁的人盗窃后为抗拒抓捕当场使用暴力，只有致人重伤、死亡的，才以故意伤害罪或者故意杀人罪追究刑事责任。本案乙仅受轻伤，甲不负刑事责任，但应责令其家长或者监护人加以管教。"}]', '');
INSERT INTO "question_info" VALUES (28, '0', '0', '2015', 2, '2015-4-2', 2, 'U4', '案情：甲与乙签订房屋买卖合同，约定甲将其一套住房以200万元出售给乙，乙当日支付定金20万元。合同签订后房价上涨，甲又将该房以240万元卖给丙，并为丙办理了过户登记。', '', '4', '', '', '根据法律、司法解释的规定回答问题，须说明理由。', '[{"title": "乙能否取得该房屋的所有权？", "answer": "不能。不动产所有权的转让经登记发生效力，房屋已登记于丙的名下，丙取得所有权。乙只能向甲主张违约责任。"}, {"title": "甲与丙之间的买卖合同是否有效？", "answer": "有效。一房数卖的，出卖人与后买受人之间的合同不因前一合同的存在而无效，本案不存在恶意串通等无效事由。"}, {"title": "乙可以向甲主张哪些权利？", "answer": "乙可以解除合同，并请求甲双倍返还定金即40万元；定金不足以弥补损失的，还可以请求赔偿超过定金数额的损失。"}]', '');

INSERT INTO "question_option" VALUES (1, 'A', '法律原则在任何案件中都可以优先于法律规则直接适用', '0', '0');
INSERT INTO "question_option" VALUES (1, 'B', '法律规则只能由制定法加以规定', '0', '0');
INSERT INTO "question_option" VALUES (1, 'C', '法律规则以“全有或全无”的方式适用，法律原则在适用时需要进行分量上的衡量', '0', '1');
INSERT INTO "question_option" VALUES (1, 'D', '法律原则的适用范围比法律规则更窄', '0', '0');
INSERT INTO "question_option" VALUES (2, 'A', '最高人民法院可以对法律作出立法解释', '0', '0');
INSERT INTO "question_option" VALUES (2, 'B', '文义解释在任何情况下都优先于目的解释', '0', '0');
INSERT INTO "question_option" VALUES (2, 'C', '法官在个案中对法律的解释具有普遍约束力', '0', '0');
INSERT INTO "question_option" VALUES (2, 'D', '全国人大常委会的法律解释同法律具有同等效力', '0', '1');
INSERT INTO "question_option" VALUES (3, 'A', '法不溯及既往是法的时间效力的一般原则', '0', '1');
INSERT INTO "question_option" VALUES (3, 'B', '我国刑法在溯及力问题上采用从旧兼从轻原则', '0', '1');
INSERT INTO "question_option" VALUES (3, 'C', '法的空间效力仅指法在一国主权管辖领域内的效力', '0', '0');
INSERT INTO "question_option" VALUES (3, 'D', '在对人效力上，我国采用以属地主义为主，属人主义、保护主义为补充的原则', '0', '1');
INSERT INTO "question_option" VALUES (4, 'A', '由该市中级人民法院直接作出裁决', '0', '0');
INSERT INTO "question_option" VALUES (4, 'B', '由国务院提出意见', '0', '1');
INSERT INTO "question_option" VALUES (4, 'C', '国务院认为应当适用地方性法规的，应当决定在该地方适用地方性法规的规定', '0', '1');
INSERT INTO "question_option" VALUES (4, 'D', '国务院认为应当适用部门规章的，应当提请全国人大常委会裁决', '0', '1');
INSERT INTO "question_option" VALUES (5, 'A', '买卖合同中出卖人负担的交付义务', '0', '0');
INSERT INTO "question_option" VALUES (5, 'B', '著作权法律关系中的作品', '0', '1');
INSERT INTO "question_option" VALUES (5, 'C', '签订合同的甲公司', '0', '0');
INSERT INTO "question_option" VALUES (5, 'D', '订立合同这一法律事实', '0', '0');
INSERT INTO "question_option" VALUES (6, 'A', '法律推理只存在于司法领域', '0', '0');
INSERT INTO "question_option" VALUES (6, 'B', '演绎推理是从一般到个别的推理，司法三段论是其典型形式', '0', '1');
INSERT INTO "question_option" VALUES (6, 'C', '归纳推理的结论必然为真', '0', '0');
INSERT INTO "question_option" VALUES (6, 'D', '在刑事案件中可以运用类比推理认定犯罪', '0', '0');
INSERT INTO "question_option" VALUES (7, 'A', '法的适用即法的实施的全部内容', '0', '0');
INSERT INTO "question_option" VALUES (7, 'B', '公民在法律面前一律平等是法的适用的基本原则之一', '0', '1');
INSERT INTO "question_option" VALUES (7, 'C', '法的适用应当以事实为根据、以法律为准绳', '0', '1');
INSERT INTO "question_option" VALUES (7, 'D', '司法机关依法独立行使职权', '0', '1');
INSERT INTO "question_option" VALUES (8, 'A', '没有无义务的权利，也没有无权利的义务', '0', '1');
INSERT INTO "question_option" VALUES (8, 'B', '义务只能由法律明确规定，不能由当事人约定', '0', '0');
INSERT INTO "question_option" VALUES (8, 'C', '权利人可以放弃任何权利，包括受教育权这类同时是义务的权利', '0', '0');
INSERT INTO "question_option" VALUES (8, 'D', '权利和义务在总量上是等值的', '0', '1');
INSERT INTO "question_option" VALUES (9, 'A', '已满十四周岁不满十六周岁的人犯盗窃罪的，应当负刑事责任', '0', '0');
INSERT INTO "question_option" VALUES (9, 'B', '已满七十五周岁的人故意犯罪的，应当免除处罚', '0', '0');
INSERT INTO "question_option" VALUES (9, 'C', '不满十八周岁的人犯罪，一律不适用缓刑', '0', '0');
INSERT INTO "question_option" VALUES (9, 'D', '已满十六周岁的人犯罪，应当负刑事责任', '0', '1');
INSERT INTO "question_option" VALUES (10, 'A', '一般累犯的前罪刑罚执行完毕与后罪之间须在三年以内', '0', '0');
INSERT INTO "question_option" VALUES (10, 'B', '对累犯应当从重处罚', '0', '1');
INSERT INTO "question_option" VALUES (10, 'C', '过失犯罪也可以构成一般累犯', '0', '0');
INSERT INTO "question_option" VALUES (10, 'D', '对累犯可以适用缓刑', '0', '0');
INSERT INTO "question_option" VALUES (11, 'A', '不法侵害结束后的报复行为也可以成立正当防卫', '0', '0');
INSERT INTO "question_option" VALUES (11, 'B', '正当防卫必须针对正在进行的不法侵害', '0', '1');
INSERT INTO "question_option" VALUES (11, 'C', '对正在进行行凶、杀人、抢劫、强奸、绑架等严重危及人身安全的暴力犯罪采取防卫行为，造成不法侵害人伤亡的，不属于防卫过当', '0', '1');
INSERT INTO "question_option" VALUES (11, 'D', '防卫过当的，应当负刑事责任，但是应当减轻或者免除处罚', '0', '1');
INSERT INTO "question_option" VALUES (12, 'A', '缓刑考验期满后五年内甲再犯应当判处有期徒刑之罪的，构成累犯', '0', '0');
INSERT INTO "question_option" VALUES (12, 'B', '甲被宣告缓刑后，所判处的附加刑也不再执行', '0', '0');
INSERT INTO "question_option" VALUES (12, 'C', '缓刑考验期限从判决确定之日起计算', '0', '1');
INSERT INTO "question_option" VALUES (12, 'D', '甲在缓刑考验期限内犯新罪的，应当撤销缓刑，但不实行数罪并罚', '0', '0');
INSERT INTO "question_option" VALUES (13, 'A', '间接故意犯罪存在犯罪未遂形态', '0', '0');
INSERT INTO "question_option" VALUES (13, 'B', '过失犯罪在任何情况下都应当负刑事责任', '0', '0');
INSERT INTO "question_option" VALUES (13, 'C', '过于自信的过失是指已经预见自己的行为可能发生危害社会的结果，但轻信能够避免', '0', '1');
INSERT INTO "question_option" VALUES (13, 'D', '疏忽大意的过失是指已经预见危害结果而放任其发生', '0', '0');
INSERT INTO "question_option" VALUES (14, 'A', '对于自首的犯罪分子，应当免除处罚', '0', '0');
INSERT INTO "question_option" VALUES (14, 'B', '被采取强制措施的犯罪嫌疑人如实供述司法机关已经掌握的本人罪行的，以自首论', '0', '0');
INSERT INTO "question_option" VALUES (14, 'C', '自首仅限于犯罪后到公安机关投案', '0', '0');
INSERT INTO "question_option" VALUES (14, 'D', '对于自首的犯罪分子，可以从轻或者减轻处罚', '0', '1');
INSERT INTO "question_option" VALUES (15, 'A', '管制数罪并罚的，最高不能超过三年', '0', '1');
INSERT INTO "question_option" VALUES (15, 'B', '数罪中有判处有期徒刑和拘役的，执行有期徒刑', '0', '1');
INSERT INTO "question_option" VALUES (15, 'C', '有期徒刑总和刑期不满三十五年的，最高不能超过二十年', '0', '1');
INSERT INTO "question_option" VALUES (15, 'D', '数罪中有判处有期徒刑和管制的，只执行有期徒刑', '0', '0');
INSERT INTO "question_option" VALUES (16, 'A', '甲成立故意杀人罪的犯罪中止', '0', '1');
INSERT INTO "question_option" VALUES (16, 'B', '甲成立故意杀人罪的犯罪未遂', '0', '0');
INSERT INTO "question_option" VALUES (16, 'C', '若乙未受任何损害，对甲应当免除处罚', '0', '1');
INSERT INTO "question_option" VALUES (16, 'D', '若乙因中毒受轻伤，对甲可以从轻处罚', '0', '0');
INSERT INTO "question_option" VALUES (17, 'A', '限制民事行为能力人不能独立实施任何民事法律行为', '0', '0');
INSERT INTO "question_option" VALUES (17, 'B', '十八周岁以上的自然人为成年人，具有完全民事行为能力', '0', '1');
INSERT INTO "question_option" VALUES (17, 'C', '十六周岁以上的未成年人，一律视为完全民事行为能力人', '0', '0');
INSERT INTO "question_option" VALUES (17, 'D', '不能辨认自己行为的成年人实施的民事法律行为有效', '0', '0');
INSERT INTO "question_option" VALUES (18, 'A', '因继承取得不动产物权的，自办理登记时发生效力', '0', '0');
INSERT INTO "question_option" VALUES (18, 'B', '预告登记后，债权消灭或者自能够进行不动产登记之日起一年内未申请登记的，预告登记仍然有效', '0', '0');
INSERT INTO "question_option" VALUES (18, 'C', '不动产物权的设立、变更、转让和消灭，经依法登记，发生效力；未经登记，不发生效力，但法律另有规定的除外', '0', '1');
INSERT INTO "question_option" VALUES (18, 'D', '不动产买卖合同自办理过户登记时起生效', '0', '0');
INSERT INTO "question_option" VALUES (19, 'A', '受让人因赠与从无处分权人处取得动产的，也可以善意取得', '0', '0');
INSERT INTO "question_option" VALUES (19, 'B', '受让人受让该动产时是善意的', '0', '1');
INSERT INTO "question_option" VALUES (19, 'C', '以合理的价格转让', '0', '1');
INSERT INTO "question_option" VALUES (19, 'D', '转让的动产已经交付给受让人', '0', '1');
INSERT INTO "question_option" VALUES (20, 'A', '乙分公司不具有法人资格', '0', '1');
INSERT INTO "question_option" VALUES (20, 'B', '乙分公司的民事责任由甲公司承担', '0', '1');
INSERT INTO "question_option" VALUES (20, 'C', '设立乙分公司应当办理登记并领取营业执照', '0', '1');
INSERT INTO "question_option" VALUES (20, 'D', '乙分公司以自己的财产独立承担民事责任，甲公司不承担责任', '0', '0');
INSERT INTO "question_option" VALUES (21, 'A', '宣告死亡必须以宣告失踪为前提', '0', '0');
INSERT INTO "question_option" VALUES (21, 'B', '被宣告死亡的人重新出现，其婚姻关系一律自行恢复', '0', '0');
INSERT INTO "question_option" VALUES (21, 'C', '宣告死亡的申请只能由其配偶提出', '0', '0');
INSERT INTO "question_option" VALUES (21, 'D', '自然人下落不明满四年的，利害关系人可以向人民法院申请宣告其死亡', '0', '1');
INSERT INTO "question_option" VALUES (22, 'A', '以建筑物抵押的，该建筑物占用范围内的建设用地使用权一并抵押', '0', '1');
INSERT INTO "question_option" VALUES (22, 'B', '土地所有权可以设定抵押', '0', '0');
INSERT INTO "question_option" VALUES (22, 'C', '以动产抵押的，抵押权自登记时设立', '0', '0');
INSERT INTO "question_option" VALUES (22, 'D', '抵押期间，抵押人一律不得转让抵押财产', '0', '0');
INSERT INTO "question_option" VALUES (23, 'A', '法人的分支机构以自己的名义从事民事活动产生的民事责任，一律由分支机构独立承担', '0', '0');
INSERT INTO "question_option" VALUES (23, 'B', '法人以其全部财产独立承担民事责任', '0', '1');
INSERT INTO "question_option" VALUES (23, 'C', '法人的民事权利能力和民事行为能力，从法人成立时产生，到法人终止时消灭', '0', '1');
INSERT INTO "question_option" VALUES (23, 'D', '法定代表人以法人名义从事的民事活动，其法律后果由法人承受', '0', '1');
INSERT INTO "question_option" VALUES (24, 'A', '甲有权请求乙赔偿损失', '0', '1');
INSERT INTO "question_option" VALUES (24, 'B', '乙与丙之间的买卖合同因乙无处分权而无效', '0', '0');
INSERT INTO "question_option" VALUES (24, 'C', '丙善意取得手机的所有权', '0', '1');
INSERT INTO "question_option" VALUES (24, 'D', '甲有权请求丙返还手机', '0', '0');
COMMIT;
